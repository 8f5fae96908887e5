/*
 * Lists the profile operations of one facade, scoped by IdentifierSupport. Reads take ProfileParam
 * values and a FetchStrategy, and every call answers through a DataCallback. One listProfile
 * overload also takes a Scheduler for the callback.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.List;

import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData;

/**
 * The profiles (names, avatars) of the people an account talks to.
 */
public interface IProfileServiceFacade extends IdentifierSupport {

    void addEventListener(ProfileService.EventListener listener);

    void removeEventListener(ProfileService.EventListener listener);

    /**
     * The callback runs on no Scheduler that the caller chooses; the overload below takes one.
     */
    void listProfile(List<ProfileParam> params, FetchStrategy strategy, DataCallback<List<Profile>> callback);

    /** As listProfile, with the callback run on the scheduler given. */
    void listProfile(List<ProfileParam> params, FetchStrategy strategy, DataCallback<List<Profile>> callback,
                     Scheduler scheduler);

    /**
     * The callback gets ProfileUpdateData values back, in the same type that was sent.
     */
    void updateProfile(List<ProfileUpdateData> profileUpdateData, DataCallback<List<ProfileUpdateData>> callback);
}

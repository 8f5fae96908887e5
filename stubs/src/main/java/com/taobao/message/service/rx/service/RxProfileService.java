/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.service.rx.service;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import io.reactivex.Observable;

import java.util.List;

/** Profiles of an account and data source as Observables. */
public interface RxProfileService {
    void addEventListener(ProfileService.EventListener listener);

    void removeEventListener(ProfileService.EventListener listener);

    Observable<List<Profile>> listProfile(List<ProfileParam> params, FetchStrategy config);

    Observable<List<Profile>> listProfile(List<ProfileParam> params, FetchStrategy config, Scheduler scheduler);
}

/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileFilter;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.List;

/** Lets the app answer profile requests itself. */
public interface IProfileCustomerOpenSdkPoint {
    void onInitContext(UserContext userContext);

    ProfileFilter getCustomProfileAttributes();

    long getProfileRole();

    /** True when the app answers (through the callback). */
    boolean requestProfile(List<ProfileParam> params, DataCallback<List<Profile>> callback);
}

/* Stand-in for the open IM UI API of the IM SDK (com.alibaba.sdk.android.wx.*): the interface its implementation fills. See README. */
package com.alibaba.sdk.android.wx;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.IWMContactProfileCallback;
import com.alibaba.mobileim.IWMLoginStateListener;
import com.alibaba.mobileim.IWMUIPushListener;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.WMLoginState;

/** The open IM service. */
public final class WxService {
    /** The open IM UI API: login, unread count, and the IM kit's pages. */
    public interface IOpenWxUiApi {
        void registerPushListener(IWMUIPushListener listener);

        void unRegisterPushListener(IWMUIPushListener listener);

        void prepare(int iconResId, IWMLoginStateListener listener, IWMContactProfileCallback contactProfileCallback);

        void login(String nick, String password, IWxCallback callback);

        void logout(IWxCallback callback);

        int getUnreadCount();

        WMLoginState getLoginState();

        Fragment getConversationFragment();

        Intent getConversationActivityIntent();

        Intent getChattingActivityIntent(String nick);
    }
}

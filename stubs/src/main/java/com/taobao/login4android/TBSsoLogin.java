/* Stand-in for the Taobao login SDK (com.taobao.login4android.*): nobody is signed in until a setting or a test signs in. See README. */
package com.taobao.login4android;

import android.app.Activity;
import android.os.Bundle;

import com.ali.user.mobile.login.param.LoginParam;
import com.taobao.android.sso.v2.model.ISsoRemoteParam;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

/**
 * Finishes a single sign-on handed over by another app. The stand-in has no server to trade the
 * handed-over token for a session, so each of these reports failure.
 */
public class TBSsoLogin {

    public static void login(Activity activity, Bundle data, ISsoRemoteParam param) {
        fail(activity);
    }

    public static void loginWithAuthCode(Activity activity, String authCode, String desKey) {
        fail(activity);
    }

    public static void loginAfterH5(Activity activity, LoginParam loginParam) {
        fail(activity);
    }

    private static void fail(Activity activity) {
        if (activity != null) {
            LoginBroadcastHelper.sendLoginBroadcast(activity.getApplicationContext(), LoginAction.NOTIFY_LOGIN_FAILED);
        }
    }
}

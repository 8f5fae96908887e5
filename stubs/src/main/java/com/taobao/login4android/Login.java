/* Stand-in for the Taobao login SDK (com.taobao.login4android.*): nobody is signed in until a setting or a test signs in. See README. */
package com.taobao.login4android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.login.InternalTokenCallback;
import com.taobao.login4android.session.SessionManager;

/**
 * The login SDK's entry. Signed in are: a test's {@link #signIn}, or the user that the system
 * properties {@code login.nick} and {@code login.userId} name. A login asked for answers at once
 * by broadcast: success when someone is (or, from the settings, can be) signed in; otherwise the
 * SDK's login screen, which the stand-in does not have, reports cancel, and a login without a
 * screen reports failure. The answer to {@link #login} is sent from the main thread's queue, after
 * the caller's turn, as the SDK's answer comes back from its server: receivers that the caller
 * registers in the same turn hear it.
 */
public class Login {

    public static final SessionManager session = new SessionManager();

    public static void init(Context context, String ttid, String version, LoginEnvType envType,
                            DefaultTaobaoAppProvider provider) {
        DataProviderFactory.setApplicationContext(context);
        if (provider != null) {
            provider.setTTID(ttid);
            DataProviderFactory.setDataProvider(provider);
        }
    }

    /** Signs the user in, as a finished login would, and sends NOTIFY_LOGIN_SUCCESS. For tests. */
    public static void signIn(String nick, String userId) {
        session.signIn(nick, userId);
        LoginStatus.setUserLogin(true);
        broadcast(LoginAction.NOTIFY_LOGIN_SUCCESS);
    }

    public static void login(boolean showLoginUI) {
        login(showLoginUI, null);
    }

    public static void login(boolean showLoginUI, Bundle bundle) {
        LoginStatus.setLogining(false);
        final LoginAction answer;
        if (session.checkSessionValid() || session.signInFromSettings()) {
            LoginStatus.setUserLogin(true);
            answer = LoginAction.NOTIFY_LOGIN_SUCCESS;
        } else {
            answer = showLoginUI ? LoginAction.NOTIFY_LOGIN_CANCEL : LoginAction.NOTIFY_LOGIN_FAILED;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                broadcast(answer);
            }
        });
    }

    public static void logout() {
        logout(null);
    }

    public static void logout(Context context) {
        session.signOut();
        LoginStatus.setUserLogin(false);
        broadcast(LoginAction.NOTIFY_LOGOUT);
    }

    public static boolean checkSessionValid() {
        return session.checkSessionValid();
    }

    /** Hands the session's login token to the callback, or fails when nobody is signed in. */
    public static void applyToken(InternalTokenCallback callback) {
        if (callback == null) {
            return;
        }
        String token = session.getLoginToken();
        if (token != null) {
            callback.onSucess(token);
        } else {
            callback.onFail("NOT_LOGIN", "nobody is signed in");
        }
    }

    /** The stand-in keeps no web cookies for the session. */
    public static void refreshCookies() {
    }

    public static String getUserId() {
        return session.getUserId();
    }

    public static String getNick() {
        return session.getNick();
    }

    /** The account name: the nick. */
    public static String getUserName() {
        return session.getNick();
    }

    public static String getSid() {
        return session.getSid();
    }

    public static String getEcode() {
        return null;
    }

    public static String getHeadPicLink() {
        return null;
    }

    public static String getLoginToken() {
        return session.getLoginToken();
    }

    public static String getOneTimeToken() {
        return null;
    }

    public static boolean getCommentUsed() {
        return false;
    }

    private static void broadcast(LoginAction action) {
        LoginBroadcastHelper.sendLoginBroadcast(DataProviderFactory.getApplicationContext(), action);
    }
}

/*
 * Runs the login start job and registers a global login callback that records a word for each
 * event. It then sends four login broadcasts through LoginBroadcastHelper and checks that the
 * callback saw them in send order, once each. The second test calls DefaultLoginBroadcastReceiver
 * directly with a null callback and passes if onReceive returns without throwing.
 */
package com.taobao.quatavio.service;

// Written against TaobaoLogin as it stands at 07:01 (login broadcasts through
// com.taobao.login4android.broadcast.LoginBroadcastHelper, the login SDK stand-in).

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.quatavio.etc.initJob.TbLoginInitJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** After the login start job, the login SDK's broadcasts reach the app's global login callback, each as its own event. */
@RunWith(RobolectricTestRunner.class)
public class DefaultLoginBroadcastReceiverTest {

    @Test
    public void loginBroadcastsReachTheGlobalCallback() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> got = new ArrayList<>();
        // The start job is what makes the broadcasts reach TaobaoLogin's callbacks; without it the
        // list stays empty.
        new TbLoginInitJob().execute("init");
        // Each override appends a fixed word, so the joined list shows both which events arrived
        // and their order.
        TaobaoLogin.getInstance().registerGlobalCallback(new ILoginCallBack() {
            @Override
            public void onSuccess() {
                got.add("success");
            }

            @Override
            public void onCancel() {
                got.add("cancel");
            }

            @Override
            public void onFailed() {
                got.add("failed");
            }

            @Override
            public void onLogout() {
                got.add("logout");
            }

            @Override
            public void isInLogin() {
                // isInLogin is never triggered below, so inLogin must not appear.
                got.add("inLogin");
            }
        });

        // Cancel is sent before success, so a match proves delivery follows send order rather than
        // some fixed order.
        LoginBroadcastHelper.sendLoginBroadcast(app, LoginAction.NOTIFY_LOGIN_CANCEL);
        LoginBroadcastHelper.sendLoginBroadcast(app, LoginAction.NOTIFY_LOGIN_SUCCESS);
        LoginBroadcastHelper.sendLoginBroadcast(app, LoginAction.NOTIFY_LOGIN_FAILED);
        LoginBroadcastHelper.sendLoginBroadcast(app, LoginAction.NOTIFY_LOGOUT);
        // Broadcasts are delivered on the main looper; nothing is recorded until it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // Compared as the list's toString, so an extra, missing or repeated event changes the
        // string.
        assertEquals("[cancel, success, failed, logout]", got.toString());
    }

    @Test
    public void withoutACallbackTheReceiverOnlyLogs() {
        Application app = RuntimeEnvironment.getApplication();
        // With no callback the login broadcast is only logged; nothing is called.
        new DefaultLoginBroadcastReceiver(null).onReceive(app, new android.content.Intent(LoginAction.NOTIFY_LOGIN_SUCCESS.name()));
    }
}

/*
 * Registers the login receiver on the application and sends real login broadcasts through the
 * helper. The codes the listener gets are recorded, and after unregistering no further codes may
 * arrive.
 */
package com.quatavio.launcher.biz.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login broadcasts after boot, heard by the register's {@code LoginBroadcastReceiver}: code 1 once for the first login, 2 for every login, 3 for logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginBroadcastRegisterTest {

    @Test
    public void loginsAndLogoutReachTheListenerAsCodes() {
        Application app = RuntimeEnvironment.getApplication();
        OnLineMonitorRegister monitor = new OnLineMonitorRegister();
        // Boot is marked finished on the monitor handed to the register, since only broadcasts
        // after boot are heard.
        monitor.mIsBootFinished = true;
        LoginBroadcastRegister register = new LoginBroadcastRegister(monitor);
        List<Integer> codes = new ArrayList<>();
        register.mOnLoginListener = codes::add;
        register.registerOrUnRegister(true, app);

        send(app, LoginAction.NOTIFY_LOGIN_SUCCESS);
        send(app, LoginAction.NOTIFY_LOGIN_SUCCESS);
        send(app, LoginAction.NOTIFY_LOGOUT);
        // The first login gives 1 then 2, the second only 2, and logout 3, so four codes in all.
        assertEquals(Arrays.asList(1, 2, 2, 3), codes);

        register.registerOrUnRegister(false, app);
        send(app, LoginAction.NOTIFY_LOGOUT);
        // Still four, because the logout sent after unregistering reaches no listener.
        assertEquals(4, codes.size());
    }

    /**
     * Each send idles the main looper so the broadcast is delivered before the next assertion.
     */
    private static void send(Application app, LoginAction action) {
        LoginBroadcastHelper.sendLoginBroadcast(app, action);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

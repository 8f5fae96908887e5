/*
 * Opens WXForceBindMemberActivity on a Weex page URL after wiring up the login service, presses
 * back, and counts login-cancel broadcasts. With nobody signed in, the login that back requests
 * reports a cancel, so exactly one broadcast is expected.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.quatavio.etc.inittask.TbLoginInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Leaving the forced member-binding page by the back key asks for login again (nobody signed in, so the login reports cancel). */
@RunWith(RobolectricTestRunner.class)
public class WXForceBindMemberActivityTest {

    @Test
    public void backAsksForLogin() {
        // Collects the action of every broadcast received; the count of entries is what is
        // asserted.
        final List<String> login = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                login.add(intent.getAction());
            }
        };
        Context app = RuntimeEnvironment.getApplication();
        // The login init task of the app's start graph wires up the login service.
        new TbLoginInitTask("TbLoginInitTask").run(RuntimeEnvironment.getApplication(), new HashMap<>());
        // Listening on both the local and the app-wide channels makes the test independent of
        // which one carries the cancel. The exact count of one also requires it to arrive once in
        // total.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(LoginAction.NOTIFY_LOGIN_CANCEL.name()));
        app.registerReceiver(receiver, new IntentFilter(LoginAction.NOTIFY_LOGIN_CANCEL.name()));
        Intent intent = new Intent(app, WXForceBindMemberActivity.class)
                .setData(Uri.parse("https://market.example/app/mj/member-intimeBind.js?wh_weex=true"));
        WXForceBindMemberActivity activity = Robolectric.buildActivity(WXForceBindMemberActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        // Lets the login request and its cancel broadcast run before counting.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, login.size());
    }
}

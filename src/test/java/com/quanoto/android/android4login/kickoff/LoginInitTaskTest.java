/*
 * Runs LoginInitTask and finds the push processor it added by diffing PushConfigs before and
 * after. It feeds that processor a kick-off message naming this device's id, then checks that no
 * kick-logout broadcast was sent.
 */
package com.quanoto.android.android4login.kickoff;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quanoto.android.miaojie_base_push_bundle.config.PushConfigs;
import com.quanoto.android.miaojie_base_push_bundle.interfaces.PushProcessor;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginInitTaskTest {

    /**
     * A kick-off push naming the id this device reported at login (KickOffInstance reports
     * IntimeRuntime.getDeviceId()) leaves this device logged in.
     */
    @Test
    public void aKickOffWithTheIdThisDeviceReportedKeepsTheLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // PushConfigs is process-wide and may already hold processors from earlier tests; removing
        // this snapshot from the later list leaves only what LoginInitTask added.
        List<PushProcessor> before = new ArrayList<>(PushConfigs.getInstance().getPushProcessors());
        new LoginInitTask().run(app, new HashMap<String, Object>());
        List<PushProcessor> added = new ArrayList<>(PushConfigs.getInstance().getPushProcessors());
        added.removeAll(before);
        // Sets an OAID only for the dispatch below; it is reset to empty right afterwards so later
        // tests do not inherit it.
        GlobalVar.setOaid("oaid-of-this-device");

        // get(0) takes the first processor the task added; if it added none, this throws
        // IndexOutOfBoundsException.
        added.get(0).dispatchMessage("{\"kickOff\":true,\"kickOffId\":\"" + IntimeRuntime.getDeviceId() + "\"}");
        // Runs any work the dispatch posted to the main thread before the broadcasts are read.
        shadowOf(Looper.getMainLooper()).idle();
        GlobalVar.setOaid("");

        // Every broadcast sent during the test is checked, so a kick logout from any source fails
        // it.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            assertFalse("NOTIFY_LOGOUT_KICK".equals(intent.getAction()));
        }
    }
}

/*
 * Builds a LaunchBoostClient for the application and makes an inner BoostHandler on the main
 * looper. It sends the handler two messages with what 1 and runs them by idling the looper.
 * Robolectric's application shadow must then show exactly one started service intent, naming
 * LaunchBoostService, with none after it.
 */
package com.uc.launchboost.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.uc.launchboost.LaunchBoost;
import com.uc.launchboost.lib.service.LaunchBoostService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The client's BoostHandler: a compile message starts LaunchBoostService, once per client however many arrive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LaunchBoostClientTest {

    @Test
    public void aCompileMessageStartsTheServiceOnce() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchBoostClient client = new LaunchBoostClient(app, "1_100", null, LaunchBoost.CompileProfilePolicy.FOREGROUND, 1, 0);
        LaunchBoostClient.BoostHandler handler = client.new BoostHandler(Looper.getMainLooper());

        // Both messages are queued before the looper runs either one.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LaunchBoostService.class.getName(), started.getComponent().getClassName());
        // A second started service would appear here; null shows the repeated message started
        // none.
        assertNull(shadowOf(app).getNextStartedService());
    }
}

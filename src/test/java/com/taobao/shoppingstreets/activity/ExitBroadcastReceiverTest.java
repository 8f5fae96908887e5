package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of AboutActivity (a BaseActivity used as the host) and its layout
// activity_about.

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every BaseActivity screen closes on the app's exit broadcast (BaseActivity.ExitBroadcastReceiver), and ignores other broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ExitBroadcastReceiverTest {

    @Test
    public void theExitBroadcastClosesTheScreen() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.taobao.shoppingstreets.action.OTHER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.taobao.shoppingstreets.action.BROARDCAST_EXTI_APP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

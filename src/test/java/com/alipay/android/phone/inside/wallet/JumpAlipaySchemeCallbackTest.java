/*
 * Starts JumpAlipaySchemeCallback through Robolectric with a resultCode of 9000. It waits for the
 * activity to finish, then reads the result that JumpAlipaySchemeProvider last received.
 */
package com.alipay.android.phone.inside.wallet;

// Needs the manifest entry for JumpAlipaySchemeCallback (/work/handoff/manifest-h41.xml).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet's scheme callback: its extras reach the jump provider, then the page closes. */
@RunWith(RobolectricTestRunner.class)
public class JumpAlipaySchemeCallbackTest {

    @Test
    public void theCallbackForwardsItsExtrasAndFinishes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JumpAlipaySchemeCallback.class)
                .putExtra("resultCode", "9000");

        JumpAlipaySchemeCallback activity = Robolectric.buildActivity(JumpAlipaySchemeCallback.class, intent).setup().get();
        // Finishing may come after setup returns, so this polls up to 40 times at 50 ms, about 2
        // s, and stops once the activity is finishing. The loop never fails by itself; the
        // assertion below does that.
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
        }

        assertTrue(activity.isFinishing());
        assertEquals("9000", JumpAlipaySchemeProvider.getLastResult().getString("resultCode"));
    }
}

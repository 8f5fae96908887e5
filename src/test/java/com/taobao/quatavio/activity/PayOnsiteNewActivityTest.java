/*
 * Opens the newer pay-code screen with Mtop answers unset and checks three things: it stays open,
 * it shows its title text, and it sends the Alipay-account request. It then waits for the
 * no-service banner. The shows helper walks the view tree looking for a visible TextView with
 * exactly the given text.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The new pay-code screen opens and first checks the user's Alipay account; with no server it says the shop takes no
 * code payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOnsiteNewActivityTest {

    @Before
    public void setUp() {
        // Clearing the property gives the no-server state even if another test left it set, and
        // clearing sent requests limits the request check to this test.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    /**
     * Depth-first search. A TextView matches only when isShown is true (it and every ancestor
     * visible) and its text equals the string exactly; any ViewGroup recurses into each child and
     * stops at the first hit.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void opensAndAsksForItsData() throws Exception {
        Activity activity = Robolectric.buildActivity(PayOnsiteNewActivity.class).setup().get();
        // Runs work posted during setup before the screen is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(shows(activity.getWindow().getDecorView(), "付款码"));
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.taobao.taojie.hasAlipayAccount".equals(r.apiName)));
        // with no server the page says the shop takes no code payment, in the banner it shows
        View banner = activity.findViewById(R.id.no_service);
        // Up to 300 rounds of idle plus a 10 ms sleep, waiting for the banner to become visible.
        for (int i = 0; i < 300 && banner.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RealTouch.shown(banner, "该商户暂不支持扫码支付") != null);
    }
}

/*
 * Opens the light coupon picker with no extras and no answer files. It checks only that the picker
 * stays open, shows its title somewhere in the window and sends the user-parking request; shows()
 * walks the view tree to find the title.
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

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The parking coupon picker (ParkingCouponSelForLightActivity, opened as its generated ParkingCouponSelForLightActivity_) opens under its title and asks for the user's parking. */
@RunWith(RobolectricTestRunner.class)
public class ParkingCouponSelForLightActivityTest {

    @Before
    public void setUp() {
        // Drops any answer folder left set, so this test relies on no canned answer.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    /**
     * Depth-first search that returns true as soon as any shown TextView holds exactly the given
     * text; contentEquals lets styled text match a plain String.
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
    public void opensAndAsksForItsData() {
        // Built without an intent, so no extras reach the screen.
        Activity activity = Robolectric.buildActivity(ParkingCouponSelForLightActivity_.class).setup().get();
        // One idle runs the work posted to the main looper during setup before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(shows(activity.getWindow().getDecorView(), "选择停车券"));
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.taobao.taojie.parking.getUserParkDeatil".equals(r.apiName)));
    }
}

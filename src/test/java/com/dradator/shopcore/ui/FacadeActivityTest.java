/*
 * Starts FacadeActivity with an empty Intent and checks two things. With no url extra it loads
 * shopfront.html. The first back press shows a toast and keeps the activity open; the second back
 * press finishes it.
 */
package com.dradator.shopcore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Needs layout shop_core_activity_single_page and string shop_core_press_again_exit. */
@RunWith(RobolectricTestRunner.class)
public class FacadeActivityTest {

    @Test
    public void opensShopFrontAndExitsOnSecondBack() {
        // The Intent carries no url extra, so the url field must come from the activity's own
        // default.
        FacadeActivity activity = Robolectric.buildActivity(FacadeActivity.class, new Intent()).setup().get();
        assertEquals("shopfront.html", activity.url);
        // Returning true means the first back press was handled here, so the system does not close
        // the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(activity.getString(com.dradator.shopcore.R.string.shop_core_press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press right after the first should finish the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}

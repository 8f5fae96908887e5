/*
 * Opens UserLicenseActivity, finds its title text anywhere in the window's view tree, then sends a
 * back key-down and checks that the activity finishes.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for UserLicenseActivity and the layout activity_user_license (l_user_license_top_bar).

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user agreement: titled under its top bar, and the back key closes it. */
@RunWith(RobolectricTestRunner.class)
public class UserLicenseActivityTest {

    @Test
    public void showsTheTitleAndGoesBack() {
        UserLicenseActivity activity = Robolectric.buildActivity(UserLicenseActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(hasText(root, "用户协议"));
        // Checked before the key so that finishing below can only come from the back key.
        assertTrue(!activity.isFinishing());
        // onKeyDown is called directly, so this exercises the activity's own key handling rather
        // than the system's dispatch.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    /**
     * Unlike a visibility-checking search, this matches any TextView in the tree with the exact
     * text, even a hidden one.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

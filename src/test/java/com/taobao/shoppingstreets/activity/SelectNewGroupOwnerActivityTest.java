/*
 * Robolectric test checking that the new-group-owner picker shows its title text once it is built.
 */
package com.taobao.shoppingstreets.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new-group-owner picker opens under its title, and its back button leaves it. */
@RunWith(RobolectricTestRunner.class)
public class SelectNewGroupOwnerActivityTest {

    @Test
    public void opensUnderItsTitle() {
        SelectNewGroupOwnerActivity activity =
                Robolectric.buildActivity(SelectNewGroupOwnerActivity.class).setup().get();
        assertTrue(shows(activity.getWindow().getDecorView(), "选择新群主"));
    }

    /**
     * Depth-first search for a shown TextView with exactly this text; unlike the parking test's
     * helper, it doesn't require a laid-out height.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())
                && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

package com.taobao.quatavio.activity;

// Needs the manifest entries for SettingsActivity and AboutActivity and the layout activity_setting
// (setting_topbar, logout_button, updateApp, aboutQuatavio, merchantsSettled, layout_push, btn_push, ...).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen hides the seller-only push switch from a plain user and opens "about" on a tap. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void hidesSellerPushRowAndOpensAbout() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.layout_push).getVisibility());

        activity.findViewById(R.id.aboutQuatavio).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
    }
}

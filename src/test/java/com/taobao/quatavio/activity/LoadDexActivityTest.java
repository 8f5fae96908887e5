package com.taobao.quatavio.activity;

// Needs the manifest entries for LoadDexActivity and FirstActivity and the layout view_notification_menu (content_view, cancel).

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start screen of the init process asks for the privacy consent first and opens nothing before it.
 * (The activity is never destroyed here: its onDestroy ends the process.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoadDexActivityTest {

    @Test
    public void asksForPrivacyConsentBeforeStarting() {
        LoadDexActivity activity = Robolectric.buildActivity(LoadDexActivity.class).setup().get();

        View overlay = activity.findViewById(R.id.content_view);
        assertNotNull(overlay);
        assertTrue(overlay.isShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

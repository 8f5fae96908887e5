/*
 * Clears UmPushManager's click handler, then starts MfrMessageActivity with a JSON "body" extra
 * whose after_open is "go_url". The next started intent must be ACTION_VIEW on the message's url
 * with FLAG_ACTIVITY_NEW_TASK, and the activity must be finishing.
 */
package com.quanoto.android.miaojie_base_push_bundle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quanoto.android.miaojie_base_push_bundle.push.UmPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A tapped vendor-channel push: with no click handler registered, a "go_url" message opens its
 * link and the page closes itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MfrMessageActivityTest {

    @Before
    public void setUp() {
        // UmPushManager is reached through getInstance, so a handler left by another test would
        // persist; clearing it forces the no-handler path.
        UmPushManager.getInstance().setNotificationClickHandler(null);
    }

    @Test
    public void goUrlMessageOpensItsLink() {
        Intent tapped = new Intent().putExtra("body",
                "{\"msg_id\":\"m1\",\"after_open\":\"go_url\",\"url\":\"miaojie://coupon/detail?id=123\"}");
        MfrMessageActivity activity = Robolectric.buildActivity(MfrMessageActivity.class, tapped).setup().get();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("miaojie://coupon/detail?id=123", opened.getDataString());
        // The flag is tested by masking, so other flags on the intent do not affect the check.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}

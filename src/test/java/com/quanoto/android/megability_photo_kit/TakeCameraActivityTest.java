package com.quanoto.android.megability_photo_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.ability.hub.AbilityHubStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The invisible screen that asks for the camera and then opens it. Needs its manifest entry and
 * the strings mp_camera_permission_message / mp_camera_permission_error.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeCameraActivityTest {

    @Before
    public void setUp() {
        // No ability hub: the permission ability cannot be reached.
        AbilityHubStorage.setAbilityHub(null);
    }

    /**
     * A null query leaves the intent without data; otherwise the query is appended to the camera
     * URI. setup runs the lifecycle through resume, so each check sees what the screen did on
     * start.
     */
    private TakeCameraActivity open(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeCameraActivity.class);
        if (query != null) {
            intent.setData(Uri.parse("miaojie://mega/camera?" + query));
        }
        return Robolectric.buildActivity(TakeCameraActivity.class, intent).setup().get();
    }

    @Test
    public void whenThePermissionCannotBeAskedTheScreenSaysSoAndCloses() {
        TakeCameraActivity activity = open("media_type=photo&photo_ratio=0000");

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.mp_camera_permission_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutADataUriNothingIsAsked() {
        TakeCameraActivity activity = open(null);

        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }
}

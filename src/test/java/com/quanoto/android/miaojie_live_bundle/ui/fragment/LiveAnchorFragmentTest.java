/*
 * Starts LiveAnchorActivity with LiveAnchorActivityTest.anchorIntent for room L300 and takes the
 * LiveAnchorFragment in the video root. It scans the direct children of the fragment's fl_root
 * frame for a SurfaceView, and one must be found there. Teardown destroys the activity and clears
 * the camera window, as the anchor screen test does.
 */
package com.quanoto.android.miaojie_live_bundle.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.ui.activity.LiveAnchorActivity;
import com.quanoto.android.miaojie_live_bundle.ui.activity.LiveAnchorActivityTest;
import com.quanoto.android.miaojie_live_bundle.ui.activity.LiveAudienceActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The anchor's video part puts the pusher's camera preview into its own frame. */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorFragmentTest {

    private ActivityController<LiveAnchorActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LiveAudienceActivityTest.forgetCameraWindow();
    }

    @Test
    public void thePreviewSitsInTheAnchorFrame() {
        controller = Robolectric.buildActivity(LiveAnchorActivity.class,
                LiveAnchorActivityTest.anchorIntent("L300", "artc://push.example.com/live/L300")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // An unchecked cast: a different fragment there fails the test with a ClassCastException,
        // and none at all fails it with a NullPointerException on the next line.
        LiveAnchorFragment anchor = (LiveAnchorFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.lv_video_root_view);

        ViewGroup frame = anchor.getView().findViewById(R.id.fl_root);
        SurfaceView preview = null;
        // Only direct children are scanned, so a SurfaceView nested deeper in the frame is not
        // found. When several are present, the last one wins.
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child instanceof SurfaceView) {
                preview = (SurfaceView) child;
            }
        }
        assertNotNull(preview);
        assertSame(frame, preview.getParent());
    }
}

/*
 * Checks that the video preview screen, opened with a video path extra, puts exactly one view in
 * its video container after setup. It also checks that tapping delete and then the dialog's
 * positive button finishes the screen with a result intent whose deleted flag is true.
 */
package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The video preview plays the given video; confirming delete returns the deletion flag. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {

    @Test
    public void confirmingDeleteReturnsTheDeletedFlag() {
        Intent intent = new Intent().putExtra(VideoPreviewActivity.K_Video_Path, "file:///sdcard/v.mp4");
        VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        // setup() runs the screen through create, start and resume, so the container must already
        // hold its single child here.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.video_container)).getChildCount());

        activity.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets any work the button's handler posted, such as setting the
        // result and finishing, complete before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // The default is false, so a missing extra fails the assert.
        assertTrue(shadowOf(activity).getResultIntent()
                .getBooleanExtra(VideoPreviewActivity.K_Video_Is_Deleted, false));
    }
}

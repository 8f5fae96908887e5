/*
 * Opens ImageBrowseActivity in delete mode with two file URLs and the second selected, deletes it
 * through the confirm dialog, and checks what the activity returns on finish. The counters read
 * one-based: selected index 1 of two shows "2" and "2". After the delete the size counter reads
 * "1", and the returned list holds only a.png, the entry that was not shown.
 */
package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.quatavio.entity.PreviewImageData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The image browser in delete mode: deleting the shown image drops it from the returned list. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowseActivityTest {

    @Test
    public void deletingTheShownImageReturnsTheRest() {
        ArrayList<PreviewImageData> images = new ArrayList<>();
        // Two entries, so deleting one leaves a non-empty list whose survivor can be checked by
        // its URL.
        for (String url : new String[] {"file:///a.png", "file:///b.png"}) {
            PreviewImageData data = new PreviewImageData();
            data.url = url;
            images.add(data);
        }
        // The extras carry the list, the delete mode and a zero-based start index; 1 points at
        // b.png.
        Intent intent = new Intent()
                .putParcelableArrayListExtra(ImageBrowseActivity.K_PreviewImagesData, images)
                .putExtra(ImageBrowseActivity.Preview_Mode_Key, ImageBrowseActivity.Delete_Preview_Mode)
                .putExtra(ImageBrowseActivity.K_CURRENT_SELECT_ITEM_IDX, 1);
        ImageBrowseActivity activity = Robolectric.buildActivity(ImageBrowseActivity.class, intent).setup().get();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_currentIndex)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_imagesSize)).getText().toString());

        // The delete button only opens an AlertDialog; nothing is removed until its positive
        // button is pressed.
        activity.findViewById(R.id.btn_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the updates posted after the confirm run before tv_imagesSize is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_imagesSize)).getText().toString());

        // The test finishes the screen itself and expects RESULT_OK and the shortened list to be
        // set as the result by then.
        activity.finish();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<PreviewImageData> left = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(ImageBrowseActivity.K_PreviewImagesData);
        assertEquals(1, left.size());
        assertEquals("file:///a.png", left.get(0).url);
    }
}

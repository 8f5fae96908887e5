/*
 * Builds PhotoTypeActivity through its full start-up and checks that its bucket grid has an
 * adapter. It then feeds the screen two results for request 1001 by calling onActivityResult
 * directly. Robolectric's shadow reads back the result code and intent the screen set before
 * finishing.
 */
package com.taobao.shoppingstreets.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The album-bucket list opens with its grid; an image picked in the grid screen (request 1001,
 * RESULT_OK) is handed on to this screen's caller, while a cancelled pick leaves it open.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTypeActivityTest {

    @Test
    public void aPickedImageIsHandedOnAndACancelIsNot() {
        ActivityController<PhotoTypeActivity> controller =
                Robolectric.buildActivity(PhotoTypeActivity.class).setup();
        PhotoTypeActivity activity = controller.get();
        GridView grid = activity.findViewById(R.id.l_photo_type_gridview);
        // An adapter on the grid shows the list was bound during setup.
        assertNotNull(grid.getAdapter());

        // A cancel arrives with null data, so the screen has to cope with no intent at all.
        activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        Intent picked = new Intent().putExtra(ImageGridActivity.IMAGE_PATH, "/sdcard/a.jpg");
        // The same request code with RESULT_OK and an IMAGE_PATH extra is the pick case.
        activity.onActivityResult(1001, Activity.RESULT_OK, picked);
        assertTrue(activity.isFinishing());
        // The screen passes on RESULT_OK, and the same path under the same extra key.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/a.jpg",
                shadowOf(activity).getResultIntent().getStringExtra(ImageGridActivity.IMAGE_PATH));
    }
}

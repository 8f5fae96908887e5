/*
 * Gives ImagesResortActivity three image URLs and checks that the grid adapter has one item for
 * each. It then presses save without moving any item, so the returned array must equal the input
 * in the same order, with RESULT_OK and the activity finishing.
 */
package com.taobao.quatavio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The image reorder screen shows the given images and saving returns their URLs in order. */
@RunWith(RobolectricTestRunner.class)
public class ImagesResortActivityTest {

    @Test
    public void saveReturnsTheImagesInTheGridOrder() {
        String[] urls = {"file:///a.png", "file:///b.png", "file:///c.png"};
        Intent intent = new Intent().putExtra(ImagesResortActivity.K_ImagesData, urls);
        ImagesResortActivity activity = Robolectric.buildActivity(ImagesResortActivity.class, intent).setup().get();

        RecyclerView grid = activity.findViewById(R.id.rv_images);
        // One adapter item per URL: three URLs give three items.
        assertEquals(3, grid.getAdapter().getItemCount());

        // No item is dragged first, so the expected result is the input order a, b, c.
        activity.findViewById(R.id.btn_save).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertArrayEquals(urls, shadowOf(activity).getResultIntent()
                .getStringArrayExtra(ImagesResortActivity.K_ImagesResult));
    }
}

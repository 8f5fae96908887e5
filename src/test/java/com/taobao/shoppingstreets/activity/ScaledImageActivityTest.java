/*
 * Robolectric test of the big-picture screen. A miaojie link with an encoded imageUrl query value
 * must keep the screen open and load that URL into the zoom view. An intent whose extras hold only
 * an unrelated key and that has no link must make the screen finish.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of ScaledImageActivity and the layout activity_scaled_image
// (image_view, a com.taobao.uikit.extend.feature.view.TZoomImageView).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.shoppingstreets.R;
import com.taobao.uikit.extend.feature.view.TZoomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The big-picture screen shows the picture a link names, and closes when none is named. */
@RunWith(RobolectricTestRunner.class)
public class ScaledImageActivityTest {

    @Test
    public void showsThePictureOfTheLinkAndClosesWithoutOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScaledImageActivity.class);
        // Uri.encode escapes the nested URL so it survives as a single query value and is decoded
        // back to the same text.
        intent.setData(Uri.parse("miaojie://scaledImage?imageUrl=" + Uri.encode("https://img.example/a.jpg")));
        ScaledImageActivity activity = Robolectric.buildActivity(ScaledImageActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        // The zoom view's URL must equal the decoded address.
        assertEquals("https://img.example/a.jpg",
                ((TZoomImageView) activity.findViewById(R.id.image_view)).getImageUrl());

        Intent empty = new Intent(RuntimeEnvironment.getApplication(), ScaledImageActivity.class);
        // Gives the intent a non-null extras bundle, so closing is caused by the missing picture
        // and not by missing extras.
        empty.putExtras(new Bundle());
        empty.putExtra("other", "x");
        ScaledImageActivity closed = Robolectric.buildActivity(ScaledImageActivity.class, empty).setup().get();
        // With no data URI and no picture extra, the screen finishes during setup.
        assertTrue(closed.isFinishing());
    }
}

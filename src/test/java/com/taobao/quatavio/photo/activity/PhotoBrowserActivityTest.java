/*
 * Starts the photo browser with two urls and a default index of 1, then checks that the page
 * counter reads 2/2 and that the pager sits on item 1. The counter is one-based while the index is
 * zero-based, so index 1 of a two-item list shows 2/2.
 */
package com.taobao.quatavio.photo.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The photo browser opens on the given photo of the list and counts it as "n/total". */
@RunWith(RobolectricTestRunner.class)
public class PhotoBrowserActivityTest {

    @Test
    public void opensOnTheGivenPhotoAndCountsIt() {
        // The urls go in as a string ArrayList extra and the start position as an int extra, each
        // under the activity's own key constant.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBrowserActivity.class)
                .putStringArrayListExtra(PhotoBrowserActivity.PHOTO_URL_LIST, new ArrayList<>(Arrays.asList("https://img.example/a.jpg", "https://img.example/b.jpg")))
                .putExtra(PhotoBrowserActivity.PHOTO_DEFAULT_INDEX, 1);
        PhotoBrowserActivity screen = Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();

        assertEquals("2/2", ((TextView) screen.findViewById(R.id.tv_page)).getText().toString());
        // getCurrentItem is zero-based, so the pager shows the second url.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
    }
}

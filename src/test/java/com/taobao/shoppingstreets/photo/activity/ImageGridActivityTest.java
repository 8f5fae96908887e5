/*
 * Opens ImageGridActivity with four photo items in its intent and checks its layout: the top bar
 * has height and ends at or above the grid's top, and the grid lays out one child per photo.
 */
package com.taobao.shoppingstreets.photo.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.photo.model.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** An album's photos are laid out under the top bar, as the album list opens them. */
@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {

    @Test
    public void thePhotosLieUnderTheTopBar() {
        ArrayList<ImageItem> photos = new ArrayList<>();
        // Four items should give four grid cells, which is checked at the end.
        for (int i = 0; i < 4; i++) {
            ImageItem photo = new ImageItem();
            photo.setImagePath("/sdcard/DCIM/" + i + ".jpg");
            photos.add(photo);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class)
                .putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, photos);
        // setup runs the lifecycle up to a visible window, and that gives the views the sizes read
        // below.
        ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();

        View bar = activity.findViewById(R.id.t_select_photo_topbar);
        GridView grid = activity.findViewById(R.id.l_all_photo_gridview);
        // A bar bottom equal to the grid top still passes, and any overlap fails.
        assertTrue(bar.getHeight() > 0 && bar.getBottom() <= grid.getTop());
        // A height on the fourth child shows the last photo's cell was laid out and not just
        // created.
        assertTrue(grid.getChildCount() == 4 && grid.getChildAt(3).getHeight() > 0);
    }
}

/*
 * Writes an 8 by 8 PNG into a temporary folder, opens the single-photo viewer with its path in the
 * PHOTO_PATH extra, and checks that the photo view ends up with a drawable.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for PhotoShowSingleActivity and the layout activity_photo_show_single (iv_photo).

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.taobao.quatavio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The single-photo viewer shows the picture file it is given. */
@RunWith(RobolectricTestRunner.class)
public class PhotoShowSingleActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds and fully sets up the activity, then returns its photo view. No looper is idled
     * afterwards, so the drawable must already be set when setup returns.
     */
    private ImageView open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoShowSingleActivity.class)
                .putExtra(PhotoShowSingleActivity.PHOTO_PATH, path);
        return Robolectric.buildActivity(PhotoShowSingleActivity.class, intent).setup().get()
                .findViewById(R.id.iv_photo);
    }

    @Test
    public void showsThePhotoFile() throws Exception {
        File photo = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real encoded image rather than an empty file; the quality argument of 100
            // has no effect on PNG, which is lossless.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(open(photo.getAbsolutePath()).getDrawable());
    }
}

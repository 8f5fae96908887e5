/*
 * Calls CompressTask.doInBackground directly on the test thread with a PNG written to the app's
 * files directory, and checks the Image it returns. A 2000x2000 source must come back under a new
 * path with a smaller decoded width. A 40x30 source must keep its original path. Each source
 * carries id 7, sequence 3 and the image/png mime type.
 */
package com.taobao.taopai.business.image.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.RuntimeEnvironment;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompressTaskTest {

    private MediaImage png(int w, int h) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file name encodes the size, so the two tests write separate files.
        File f = new File(app.getFilesDir(), "src_" + w + "x" + h + ".png");
        // Only the bitmap's dimensions matter to these checks.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaImage m = new MediaImage();
        m.setId(7);
        m.setSequence(3);
        m.setPath(f.getAbsolutePath());
        m.setMimeType("image/png");
        return m;
    }

    @Test
    public void largeImageIsDownscaledIntoTheCache() throws Exception {
        MediaImage media = png(2000, 2000);
        Image image = new CompressTask(RuntimeEnvironment.getApplication()).doInBackground(media);

        // The numeric id 7 comes back as the string "7".
        assertEquals("7", image.id);
        assertNotEquals(media.getPath(), image.getPath());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, filling outWidth without allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), o);
        // outWidth is -1 when the file cannot be decoded, so the lower bound also proves the
        // output is a readable image.
        assertTrue(o.outWidth > 0 && o.outWidth < 2000);
    }

    @Test
    public void smallUnrotatedImageKeepsItsPath() throws Exception {
        MediaImage media = png(40, 30);
        Image image = new CompressTask(RuntimeEnvironment.getApplication()).doInBackground(media);
        assertEquals(media.getPath(), image.getPath());
    }
}

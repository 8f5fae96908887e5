/*
 * Writes a picture into the cache directory and checks the URI, name, size and type that the
 * provider reports for it through the content resolver.
 */
package com.taobao.quatavio.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The picture provider hands a cached picture to other apps under the app's ".PicFileProvider" authority (as the IM UI names it). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicFileProviderTest {

    @Test
    public void sharesACachedPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider so the content resolver can reach it by its authority.
        Robolectric.setupContentProvider(PicFileProvider.class);
        File picture = new File(app.getCacheDir(), "share/goods.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }

        // FileProvider.getUriForFile throws if the authority or the file's directory is not
        // configured for the provider, so this call alone checks both.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".PicFileProvider", picture);

        // The URI is the authority, then the root name cache, then the path relative to the cache
        // directory, share/goods.png.
        assertEquals("content://com.taobao.quatavio.PicFileProvider/cache/share/goods.png", uri.toString());
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            // The display name is the file name, and the size is the file's length, which is the 3
            // bytes written above.
            assertEquals("goods.png", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        // The MIME type follows from the .png extension.
        assertEquals("image/png", app.getContentResolver().getType(uri));
    }
}

/* Stand-in for the image editor's disk cache (com.taobao.taopai.business.image.util.disk, a package the first commit lacks). See README. */
package com.taobao.taopai.business.image.util.disk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps edited images as files in the app's cache, under the key the caller gives.
 */
public class DiskLruCacheHelper {

    private static final String TAG = "DiskLruCacheHelper";

    private static final String DIR = "taopai_image_cache";

    /**
     * Writes the bitmap (JPEG) to the cache file of key and returns its path; null when it
     * cannot be written.
     */
    public static String syncStoreBitmap(Context context, Bitmap bitmap, String key) {
        if (bitmap == null || key == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), DIR);
        dir.mkdirs();
        File file = new File(dir, key + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            Log.e(TAG, "store bitmap failed: " + file, e);
            return null;
        }
        return file.getAbsolutePath();
    }
}

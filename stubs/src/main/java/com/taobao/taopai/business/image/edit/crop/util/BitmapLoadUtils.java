/* Stand-in for the image editor's bitmap load/save helpers (com.taobao.taopai.business.image.edit.crop.util, a package the first commit lacks). See README. */
package com.taobao.taopai.business.image.edit.crop.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Loading and saving of the editor's bitmaps.
 */
public class BitmapLoadUtils {

    private static final String TAG = "BitmapLoadUtils";

    /**
     * Writes the bitmap to the file, as PNG when png is set, else as JPEG. False when there is no
     * bitmap or the write fails.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File file, boolean png) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "save bitmap failed: " + file, e);
            return false;
        }
    }

    /**
     * The largest power of two that, dividing the bounds of options, keeps both sides at least
     * reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            while ((height / (inSampleSize * 2)) >= reqHeight && (width / (inSampleSize * 2)) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}

package com.taobao.quatavio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps for sharing: scaling, and saving as JPEG pictures that the gallery lists.
 */
public class ShareBitmapUtil {

    private static final String FOLDER = "miaojie";

    /** The bitmap scaled to the given size, or null for a null bitmap or a size below 1. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Saves the bitmap as {@code <name>.jpg} in the pictures folder (the shared one where it can be
     * written, else the app's own) and has the media scanner list it. Returns the file's path, or
     * "" when nothing was saved.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        if (context == null || bitmap == null || name == null || name.isEmpty()) {
            return "";
        }
        File dir = picturesDir(context);
        if (dir == null) {
            return "";
        }
        File file = new File(dir, name.endsWith(".jpg") ? name : name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return "";
            }
        } catch (IOException e) {
            return "";
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file.getAbsolutePath();
    }

    private static File picturesDir(Context context) {
        File shared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER);
        if ((shared.isDirectory() || shared.mkdirs()) && shared.canWrite()) {
            return shared;
        }
        File own = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (own == null) {
            own = new File(context.getFilesDir(), "pictures");
        }
        return own.isDirectory() || own.mkdirs() ? own : null;
    }
}

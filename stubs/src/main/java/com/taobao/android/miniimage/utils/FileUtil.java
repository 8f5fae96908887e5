/* Stand-in for the mini-app image kit's file helper (com.taobao.android.miniimage.utils.FileUtil). See README. */
package com.taobao.android.miniimage.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

public class FileUtil {

    /** Saves image bytes as a new entry of the shared image collection; true when written. */
    public static boolean createImageInMediaStore(Context context, byte[] bytes) {
        if (context == null || bytes == null || bytes.length == 0) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                return false;
            }
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

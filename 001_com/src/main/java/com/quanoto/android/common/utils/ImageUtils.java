package com.quanoto.android.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures picked from the album.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** The picture at the uri, or null when it can't be read. */
    public static Bitmap uri2Bitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}

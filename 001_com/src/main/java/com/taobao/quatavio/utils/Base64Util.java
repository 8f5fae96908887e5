package com.taobao.quatavio.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Base64 of text, and bitmaps compressed to JPEG bytes under a size limit (for share thumbnails
 * and image uploads).
 */
public class Base64Util {

    /** The size limit of {@link #bitmaptoString(Bitmap)}: a WeChat share thumbnail takes up to 128 KB. */
    private static final int DEFAULT_MAX_KB = 128;

    /** Base64 (no line breaks) of the text's UTF-8 bytes. */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The bitmap as JPEG bytes of at most 128 KB. */
    public static byte[] bitmaptoString(Bitmap bitmap) {
        return bitmaptoString(bitmap, DEFAULT_MAX_KB);
    }

    /**
     * The bitmap as JPEG bytes of at most {@code maxKb} kilobytes: the quality is lowered step by
     * step, and the last try is kept if even the lowest quality is larger. Null for a null bitmap.
     */
    public static byte[] bitmaptoString(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (maxKb > 0 && out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}

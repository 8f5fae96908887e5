package com.dradator.shopcore.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import api.request.CloudLoginApi;

/** Saving the shop's pictures to the album, and compressing a picture under a size. */
public final class ImageSaver {
    private ImageSaver() {
    }

    /**
     * Downloads the picture at the URL and saves it as a JPEG into the album; the callback hears
     * whether it worked (on the main thread).
     */
    public static void saveImageFromUrl(final Context context, String url, final ImageUtil.SaveCallback callback) {
        if (context == null || url == null || url.isEmpty()) {
            if (callback != null) {
                callback.saveResult(false);
            }
            return;
        }
        CloudLoginApi.getInstance().downloadBitmap(url, new CommonCallBack<Bitmap>() {
            @Override
            public void callback(Bitmap bitmap) {
                boolean ok = saveBitmap(context, bitmap);
                if (callback != null) {
                    callback.saveResult(ok);
                }
            }

            @Override
            public void cancel() {
                if (callback != null) {
                    callback.saveResult(false);
                }
            }
        });
    }

    /** Saves the bitmap as a JPEG into the pictures of the album; false when it could not. */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "shop_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = resolver.openOutputStream(uri);
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtil.closeQuietly(out);
        }
    }

    /**
     * The bitmap as JPEG bytes of at most maxKb kilobytes: the quality is lowered step by step;
     * null when even the lowest quality is too big (or there is no bitmap).
     */
    public static byte[] compressToByteLimit(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        int quality = 100;
        while (quality > 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            byte[] bytes = out.toByteArray();
            if (maxKb <= 0 || bytes.length <= maxKb * 1024) {
                return bytes;
            }
            quality -= 10;
        }
        return null;
    }
}

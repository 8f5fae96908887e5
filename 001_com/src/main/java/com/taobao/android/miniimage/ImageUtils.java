package com.taobao.android.miniimage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.desgemini.mini_media_common.JSContextAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

/** Image helpers of the mini-app image bridge: choosing, previewing, compressing and saving. */
final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Opens the image chooser. No picker engine is built into this app, so the chooser's callback
     * is told at once that nothing was picked (a cancel).
     */
    static void startImageChooser(JSContextAdapter context, boolean fromCamera, boolean fromAlbum,
                                  boolean showFilter, boolean clip, int widthRatio, int heightRatio, int maxCount) {
        new ImageChooseCallback(context).onCancel();
    }

    /** Shows the url at index of urls in the system viewer; does nothing when index is out of range. */
    static void startImagePreview(JSContextAdapter context, JSONArray urls, int index) {
        Context c = context.getContext();
        if (c == null || urls == null || index < 0 || index >= urls.size()) {
            return;
        }
        String url = urls.getString(index);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            c.startActivity(intent);
        } catch (RuntimeException e) {
            // no viewer on this device, or the file URI may not be handed to another app
        }
    }

    /** Encoder quality for a compress level 0 (least) .. 4 (most): 100, 90, 80, 70, 60. */
    static int getImageQuality(int level, Context context) {
        int l = Math.max(0, Math.min(4, level));
        return 100 - l * 10;
    }

    /** The format to write an image in, from its path or URL's extension (JPEG when unknown); null for an empty path. */
    static Bitmap.CompressFormat getImageType(String path, JSContextAdapter context) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String p = path.toLowerCase(Locale.ROOT);
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        if (p.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        }
        if (p.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    /** The drawable's pixels as a bitmap (its own for a BitmapDrawable); null when it has no size. */
    static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes bitmap into dir as "<millis>.<ext>" at quality; recycles the bitmap afterwards when
     * recycle is set. Answers the file's absolute path, or null when nothing was written.
     */
    static String writeImageToFile(JSContextAdapter context, int quality, File dir, Bitmap bitmap,
                                   Bitmap.CompressFormat format, boolean recycle) {
        if (bitmap == null || dir == null || format == null) {
            return null;
        }
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.WEBP ? ".webp" : ".jpg";
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + ext);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(format, quality, out)) {
                    return null;
                }
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}

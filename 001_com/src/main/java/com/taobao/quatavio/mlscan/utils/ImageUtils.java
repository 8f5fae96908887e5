package com.taobao.quatavio.mlscan.utils;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;

import com.taobao.quatavio.mlscan.BitmapUtils;

/** Bitmaps from camera frames for the scan pages. */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The frame as a bitmap turned clockwise by rotationDegrees; throws IllegalStateException when
     * the frame cannot be decoded.
     */
    public static Bitmap imageProxyToBitmap(ImageProxy image, int rotationDegrees) {
        Bitmap bitmap = BitmapUtils.getBitmap(image);
        if (bitmap == null) {
            throw new IllegalStateException("frame cannot be decoded");
        }
        // getBitmap already applied the frame's own rotation; only a different angle is added.
        int extra = rotationDegrees - image.getImageInfo().getRotationDegrees();
        return BitmapUtils.rotate(bitmap, extra);
    }
}

package com.taobao.quatavio.photo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns photos upright by their EXIF orientation.
 */
public final class RoatePictureUtil {

    private RoatePictureUtil() {
    }

    /** The clockwise angle (0, 90, 180 or 270) that the EXIF orientation asks for; 0 when unreadable. */
    public static int readPictureDegree(InputStream inputStream) {
        try {
            return degreeOf(new ExifInterface(inputStream));
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** The clockwise angle that the EXIF orientation of the file asks for; 0 when unreadable. */
    public static int readPictureDegree(String path) {
        try {
            return degreeOf(new ExifInterface(path));
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** Decodes the file and turns it upright; null when it cannot be decoded. */
    public static Bitmap roatePicture(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        return rotaingImageView(readPictureDegree(path), bitmap);
    }

    /** The bitmap turned clockwise by angle degrees (the same bitmap when angle is 0). */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static int degreeOf(ExifInterface exif) {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}

package com.quanoto.android.common.utils;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads how a photo must be turned to stand upright.
 */
public final class RoatePictureUtil {

    private RoatePictureUtil() {
    }

    /**
     * @return the clockwise angle (0, 90, 180 or 270) that the photo's EXIF orientation asks for;
     * 0 when it has none or cannot be read
     */
    public static int readPictureDegree(InputStream inputStream) {
        try {
            ExifInterface exif = new ExifInterface(inputStream);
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
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}

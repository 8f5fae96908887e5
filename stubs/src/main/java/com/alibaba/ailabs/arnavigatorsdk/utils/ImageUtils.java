/* Stand-in for the AR navigator SDK (com.alibaba.ailabs.arnavigatorsdk.*, its parts the tree does not hold): no AR server, see README. */
package com.alibaba.ailabs.arnavigatorsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/** Camera image to JPEG bytes, and rotation/flipping of JPEG bytes. */
public final class ImageUtils {
    private static final int QUALITY = 90;

    /** The camera's YUV_420_888 image as JPEG bytes. */
    public static byte[] getImageToByteArr(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Y plane, row by row.
        ByteBuffer y = planes[0].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int pos = 0;
        for (int row = 0; row < height; row++) {
            y.position(row * yRowStride);
            y.get(nv21, pos, width);
            pos += width;
        }
        // Interleaved V/U for NV21.
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                int index = row * uvRowStride + col * uvPixelStride;
                nv21[pos++] = v.get(index);
                nv21[pos++] = u.get(index);
            }
        }
        YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, width, height), QUALITY, out);
        return out.toByteArray();
    }

    /** The JPEG turned by the degrees and mirrored as asked; the input when it cannot be read. */
    public static byte[] rotateImage(byte[] jpeg, int degrees, boolean flipX, boolean flipY) {
        Bitmap source = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (source == null) {
            return jpeg;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(flipX ? -1f : 1f, flipY ? -1f : 1f);
        Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        turned.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        return out.toByteArray();
    }
}

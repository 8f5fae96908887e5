/*
 * Converts CameraX frames into bitmaps. JPEG frames are decoded directly. YUV_420_888 frames are
 * packed as NV21 by yuv420ToNv21 and copyPlane, compressed to JPEG at quality 90 and decoded.
 * getBitmap then turns the result by the frame's rotation through rotate.
 */
package com.taobao.quatavio.mlscan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import androidx.camera.core.ImageProxy;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/** Turns camera frames into upright bitmaps. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The frame as a bitmap turned by its rotation degrees; null when the frame is neither
     * YUV_420_888 nor JPEG or cannot be decoded.
     */
    public static Bitmap getBitmap(ImageProxy image) {
        if (image == null) {
            return null;
        }
        Bitmap bitmap;
        try {
            if (image.getFormat() == ImageFormat.JPEG) {
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } else if (image.getFormat() == ImageFormat.YUV_420_888) {
                byte[] nv21 = yuv420ToNv21(image);
                YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, image.getWidth(), image.getHeight(), null);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                yuv.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 90, out);
                byte[] jpeg = out.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            // A runtime failure while reading or decoding the frame also yields null.
            return null;
        }
        return rotate(bitmap, image.getImageInfo().getRotationDegrees());
    }

    /** The bitmap turned clockwise by degrees. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Any multiple of 360, including 0 and -360, returns the same bitmap object unchanged.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result is a new, filtered bitmap sized to the turned bounds; for example, 640x480 at
        // 90 degrees gives 480x640.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Packs the three planes of a YUV_420_888 frame as NV21 (Y, then interleaved V and U). */
    public static byte[] yuv420ToNv21(ImageProxy image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // NV21 is a full Y plane plus quarter-size V and U interleaved, so a 640x480 frame needs
        // 307,200 + 153,600 = 460,800 bytes.
        byte[] out = new byte[width * height * 3 / 2];
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        copyPlane(planes[0], width, height, out, 0, 1);
        int chromaWidth = width / 2;
        int chromaHeight = height / 2;
        // V (plane 2) fills the even offsets after Y and U (plane 1) the odd ones; the output step
        // of 2 leaves room for the other plane.
        copyPlane(planes[2], chromaWidth, chromaHeight, out, width * height, 2);
        copyPlane(planes[1], chromaWidth, chromaHeight, out, width * height + 1, 2);
        return out;
    }

    private static void copyPlane(ImageProxy.PlaneProxy plane, int width, int height, byte[] out, int offset, int outStride) {
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        int pos = offset;
        for (int row = 0; row < height; row++) {
            // Row and pixel strides allow padded or already interleaved planes; a pixel stride of
            // 2 reads every other byte.
            int rowStart = row * rowStride;
            for (int col = 0; col < width; col++) {
                int index = rowStart + col * pixelStride;
                // Reads past the buffer or writes past the output are skipped and leave zeros,
                // which covers a final row whose buffer ends before a full rowStride.
                if (index < buffer.limit() && pos < out.length) {
                    out[pos] = buffer.get(index);
                }
                pos += outStride;
            }
        }
    }
}

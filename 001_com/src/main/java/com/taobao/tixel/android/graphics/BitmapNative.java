package com.taobao.tixel.android.graphics;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.Objects;

public class BitmapNative
{

    /**
     * Information about the bitmap.
     * @param info array to receive info about the bitmap, should be of at least 5 elements.
     *   [width, height, stride, format, ...]
     * @return a status code from native code.
     */
    @Nullable
    public static int getInfo(@NonNull Bitmap bitmap, @NonNull int[] info) {
        Objects.requireNonNull(bitmap);
        Objects.requireNonNull(info);
        // The native side fills at least five entries, so a shorter array is rejected before
        // native code is reached.
        if (info.length < 5) {
            throw new IndexOutOfBoundsException();
        }
        return nGetInfo(bitmap, info);
    }

    /**
     * These accessors read an array filled by getInfo or lockPixels: index 0 width, 1 height, 2
     * stride, 3 format.
     */
    public static int getWidth(@NonNull int[] info) {
        return info[0];
    }

    public static int getHeight(@NonNull int[] info) {
        return info[1];
    }

    public static int getStride(@NonNull int[] info) {
        return info[2];
    }

    public static int getFormat(@NonNull int[] info) {
        return info[3];
    }

    private static native int nGetInfo(Bitmap bitmap, @NonNull int[] info);

    /**
     * Get bitmap's content as ByteBuffer. {@link #unlockPixels(Bitmap)} unlocks the bitmap again.
     * @param info - optional argument. array to receive info about the bitmap, should be of at least 5 elements.
     *   [width, height, stride, format, ...]
     * @return a ByteBuffer that represents the content of bitmap, or null.
     */
    @Nullable
    public static ByteBuffer lockPixels(@NonNull Bitmap bitmap, @Nullable int[] info) {
        Objects.requireNonNull(bitmap);
        // info is optional. Null skips the length check and is passed through as null.
        if (info != null && info.length < 5) {
            throw new IndexOutOfBoundsException();
        }
        // Each non-null buffer returned here must be paired with unlockPixels on the same bitmap.
        return nLockPixels(bitmap, info);
    }

    @Nullable
    private static native ByteBuffer nLockPixels(Bitmap bitmap, @Nullable int[] info);

    /**
     * Unlock the bitmap locked by {@link #lockPixels(Bitmap, int[])}.
     * @return a status code from native code.
     */
    public static int unlockPixels(@NonNull Bitmap bitmap) {
        Objects.requireNonNull(bitmap);
        return nUnlockPixels(bitmap);
    }

    private static native int nUnlockPixels(Bitmap bitmap);

    /**
     * Copies pixels from the buffer into the bitmap line by line.
     * Only ARGB_8888 bitmaps are supported.
     * @return a status code from native code.
     */
    public static int copyPixelsFromBufferByLine(@NonNull Bitmap bitmap,
            @NonNull ByteBuffer buffer,
            int stride, int copyX, int copyY) {

        // Any other config throws here, so the native copy only ever sees ARGB_8888 bitmaps.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new UnsupportedOperationException();
        }

        return nCopyPixelsFromBufferByLine(bitmap, buffer, stride, copyX, copyY);
    }

    private static native int nCopyPixelsFromBufferByLine(@NonNull Bitmap bitmap,
            @NonNull ByteBuffer buffer,
            int stride, int copyX, int copyY);
}

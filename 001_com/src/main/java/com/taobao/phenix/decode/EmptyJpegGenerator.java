package com.taobao.phenix.decode;

import android.os.MemoryFile;

import java.io.IOException;

/**
 * An "empty" JPEG of a given size: a fixed-length baseline JPEG (one grey 8x8 block) whose frame
 * header names the requested width and height. Decoding it gives a bitmap of that size, which
 * BitmapDecodeHelper uses as a reusable purgeable bitmap.
 */
public class EmptyJpegGenerator {

    private static final byte[] TEMPLATE = {
            -1, -40, -1, -32, 0, 16, 74, 70, 73, 70, 0, 1, 2, 0, 0, 1,
            0, 1, 0, 0, -1, -37, 0, 67, 0, 8, 6, 6, 7, 6, 5, 8,
            7, 7, 7, 9, 9, 8, 10, 12, 20, 13, 12, 11, 11, 12, 25, 18,
            19, 15, 20, 29, 26, 31, 30, 29, 26, 28, 28, 32, 36, 46, 39, 32,
            34, 44, 35, 28, 28, 40, 55, 41, 44, 48, 49, 52, 52, 52, 31, 39,
            57, 61, 56, 50, 60, 46, 51, 52, 50, -1, -64, 0, 11, 8, 0, 8,
            0, 8, 1, 1, 17, 0, -1, -60, 0, 31, 0, 0, 1, 5, 1, 1,
            1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4,
            5, 6, 7, 8, 9, 10, 11, -1, -60, 0, -75, 16, 0, 2, 1, 3,
            3, 2, 4, 3, 5, 5, 4, 4, 0, 0, 1, 125, 1, 2, 3, 0,
            4, 17, 5, 18, 33, 49, 65, 6, 19, 81, 97, 7, 34, 113, 20, 50,
            -127, -111, -95, 8, 35, 66, -79, -63, 21, 82, -47, -16, 36, 51, 98, 114,
            -126, 9, 10, 22, 23, 24, 25, 26, 37, 38, 39, 40, 41, 42, 52, 53,
            54, 55, 56, 57, 58, 67, 68, 69, 70, 71, 72, 73, 74, 83, 84, 85,
            86, 87, 88, 89, 90, 99, 100, 101, 102, 103, 104, 105, 106, 115, 116, 117,
            118, 119, 120, 121, 122, -125, -124, -123, -122, -121, -120, -119, -118, -110, -109, -108,
            -107, -106, -105, -104, -103, -102, -94, -93, -92, -91, -90, -89, -88, -87, -86, -78,
            -77, -76, -75, -74, -73, -72, -71, -70, -62, -61, -60, -59, -58, -57, -56, -55,
            -54, -46, -45, -44, -43, -42, -41, -40, -39, -38, -31, -30, -29, -28, -27, -26,
            -25, -24, -23, -22, -15, -14, -13, -12, -11, -10, -9, -8, -7, -6, -1, -38,
            0, 8, 1, 1, 0, 0, 63, 0, -7, -2, -65, -1, -39
    };

    /** Offset of the height (2 bytes, then 2 of width) in the template's SOF0 header. */
    private static final int SIZE_OFFSET = 94;

    public static final int FIXED_JPG_LENGTH = TEMPLATE.length;

    /** The JPEG for width x height in the buffer when it is large enough, else in a new array. */
    public static byte[] generateBytes(int width, int height, byte[] buffer) {
        byte[] out = (buffer != null && buffer.length >= FIXED_JPG_LENGTH) ? buffer : new byte[FIXED_JPG_LENGTH];
        System.arraycopy(TEMPLATE, 0, out, 0, FIXED_JPG_LENGTH);
        out[SIZE_OFFSET] = (byte) (height >> 8);
        out[SIZE_OFFSET + 1] = (byte) height;
        out[SIZE_OFFSET + 2] = (byte) (width >> 8);
        out[SIZE_OFFSET + 3] = (byte) width;
        return out;
    }

    /** The JPEG for width x height in a memory file, or null when none could be made. */
    public static MemoryFile generate(int width, int height) {
        MemoryFile file = MemoryFileHelper.safelyNewMemoryFile("empty-jpeg", FIXED_JPG_LENGTH);
        if (file == null) {
            return null;
        }
        try {
            file.writeBytes(generateBytes(width, height, null), 0, 0, FIXED_JPG_LENGTH);
        } catch (IOException e) {
            MemoryFileHelper.safelyCloseMemoryFile(file);
            return null;
        }
        return file;
    }
}

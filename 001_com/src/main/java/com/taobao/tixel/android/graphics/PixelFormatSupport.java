package com.taobao.tixel.android.graphics;

/**
 * Pixel sizes of the bitmap formats that the native bitmap calls report
 * ({@link BitmapNative#getFormat(int[])}: the NDK's ANDROID_BITMAP_FORMAT_* values).
 */
public final class PixelFormatSupport {

    /** ANDROID_BITMAP_FORMAT_RGBA_8888 */
    public static final int RGBA_8888 = 1;
    /** ANDROID_BITMAP_FORMAT_RGB_565 */
    public static final int RGB_565 = 4;
    /** ANDROID_BITMAP_FORMAT_RGBA_4444 */
    public static final int RGBA_4444 = 7;
    /** ANDROID_BITMAP_FORMAT_A_8 */
    public static final int A_8 = 8;
    /** ANDROID_BITMAP_FORMAT_RGBA_F16 */
    public static final int RGBA_F16 = 9;
    /** ANDROID_BITMAP_FORMAT_RGBA_1010102 */
    public static final int RGBA_1010102 = 10;

    private PixelFormatSupport() {
    }

    /**
     * Bytes of one pixel, e.g. 4 for RGBA_8888 and 2 for RGB_565.
     *
     * @throws IllegalArgumentException for a format of no known size
     */
    public static int getBytesPerPixel(int format) {
        switch (format) {
            case RGBA_8888:
            case RGBA_1010102:
                return 4;
            case RGB_565:
            case RGBA_4444:
                return 2;
            case A_8:
                return 1;
            case RGBA_F16:
                return 8;
            default:
                throw new IllegalArgumentException("unsupported bitmap format: " + format);
        }
    }
}

/*
 * Holds an image's stored size and EXIF orientation, and reports the size after that orientation
 * is applied.
 */
package com.taobao.taopai.media;

public class ImageDescription {
    /**
     * The width in unrotated.
     */
    public int width;

    /**
     * The height in unrotated.
     */
    public int height;

    /**
     * The EXIF orientation.
     */
    public int orientation = 1;

    public int previewSurfaceRotation;

    /**
     * EXIF orientations 5 to 8 include a quarter turn, so width and height swap. For example,
     * 4000x3000 with orientation 6 gives a rotated height of 4000. The default 1 and other values
     * keep the stored size.
     */
    public int getRotatedHeight() {
        switch (orientation) {
            case 5:
            case 6:
            case 7:
            case 8:
                return width;
            default:
                return height;
        }
    }

    public int getRotatedWidth() {
        switch (orientation) {
            case 5:
            case 6:
            case 7:
            case 8:
                return height;
            default:
                return width;
        }
    }
}

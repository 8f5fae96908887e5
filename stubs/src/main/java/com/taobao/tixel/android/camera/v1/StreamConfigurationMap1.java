/* Stand-in for the video SDK's camera support (com.taobao.tixel.android.camera.v1): the stream sizes of a camera of the old API. See README. */
package com.taobao.tixel.android.camera.v1;

import android.graphics.ImageFormat;

import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;

/**
 * The output formats and sizes of a camera of the old API: preview sizes for the preview formats
 * and for surfaces, picture sizes for the picture formats (and JPEG).
 */
public class StreamConfigurationMap1 extends StreamConfigurationMapCompat {

    private final int[][] previewSizeList;
    private final int[] previewFormatList;
    private final int[][] pictureSizeList;
    private final int[] pictureFormatList;
    private final int[][] videoSizeList;
    private final int[] previewFrameRateList;
    private final int[][] previewFrameRateRangeList;

    public StreamConfigurationMap1(int[][] previewSizeList, int[] previewFormatList,
                                   int[][] pictureSizeList, int[] pictureFormatList,
                                   int[][] videoSizeList, int[] previewFrameRateList,
                                   int[][] previewFrameRateRangeList) {
        this.previewSizeList = previewSizeList;
        this.previewFormatList = previewFormatList;
        this.pictureSizeList = pictureSizeList;
        this.pictureFormatList = pictureFormatList;
        this.videoSizeList = videoSizeList;
        this.previewFrameRateList = previewFrameRateList;
        this.previewFrameRateRangeList = previewFrameRateRangeList;
    }

    @Override
    public int[] getOutputFormats() {
        int[] formats = new int[previewFormatList.length + pictureFormatList.length];
        System.arraycopy(previewFormatList, 0, formats, 0, previewFormatList.length);
        System.arraycopy(pictureFormatList, 0, formats, previewFormatList.length, pictureFormatList.length);
        return formats;
    }

    @Override
    public int[][] getOutputSizes(int format) {
        if (format == ImageFormat.JPEG || contains(pictureFormatList, format)) {
            return pictureSizeList;
        }
        if (contains(previewFormatList, format)) {
            return previewSizeList;
        }
        return null;
    }

    /** Surfaces (a SurfaceTexture, a SurfaceHolder ...) take the preview sizes. */
    @Override
    public int[][] getOutputSizes(Class<?> targetClass) {
        return previewSizeList;
    }

    /** The old API has no high-resolution sizes. */
    @Override
    public int[][] getHighResolutionOutputSize(int format) {
        return null;
    }

    private static boolean contains(int[] list, int value) {
        for (int v : list) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}

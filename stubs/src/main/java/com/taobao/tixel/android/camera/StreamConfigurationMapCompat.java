/* Stand-in for the video SDK's camera support (com.taobao.tixel.android.camera): what a camera offers and how a stream is set up. See README. */
package com.taobao.tixel.android.camera;

/**
 * The output formats and sizes a camera offers ({width, height} each), over both camera APIs.
 */
public abstract class StreamConfigurationMapCompat {

    public abstract int[] getOutputFormats();

    public abstract int[][] getOutputSizes(int format);

    public abstract int[][] getOutputSizes(Class<?> targetClass);

    /** @return null when the camera has no high-resolution sizes for the format */
    public abstract int[][] getHighResolutionOutputSize(int format);
}

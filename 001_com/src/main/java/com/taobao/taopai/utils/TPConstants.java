package com.taobao.taopai.utils;

/**
 * Defaults of the recorder's camera when the page's parameters name no size: the camera sizes
 * (width x height, landscape as cameras give them) the closest supported size is chosen around.
 */
public final class TPConstants {

    /** Photos: 1920 x 1080 (16:9). */
    public static final int[] DEFAULT_CAMERA_PICTURE_SIZE = {1920, 1080};

    /** Preview and video: 1280 x 720 (16:9), the recorder's 720p. */
    public static final int[] DEFAULT_CAMERA_VIDEO_SIZE = {1280, 720};

    private TPConstants() {
    }
}

/* Stand-in for the video SDK's camera API (com.taobao.tixel.api.android.camera): the contracts the app's camera classes implement. See README. */
package com.taobao.tixel.api.android.camera;

/** Picks the preview size and frame rate range from those the camera offers. */
public interface VideoStrategy {

    /** @return null to keep the current size */
    int[] getPreviewSize(int[][] supportedPreviewSizes);

    int[] getPreviewFrameRateRange(int[][] fpsRangeList);
}

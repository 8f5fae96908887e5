/* Stand-in for the video SDK's camera API (com.taobao.tixel.api.android.camera): the contracts the app's camera classes implement. See README. */
package com.taobao.tixel.api.android.camera;

/** Picks the picture size from those the camera offers. */
public interface PictureStrategy {

    /**
     * @param sizes    the offered sizes, {width, height} each
     * @param current  the size set now
     * @param rotation the display rotation in degrees
     */
    int[] getPictureSize(int[][] sizes, int[] current, int rotation);
}

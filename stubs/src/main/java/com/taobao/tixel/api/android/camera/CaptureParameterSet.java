/* Stand-in for the video SDK's camera API (com.taobao.tixel.api.android.camera): the contracts the app's camera classes implement. See README. */
package com.taobao.tixel.api.android.camera;

/**
 * Capture settings by key (0: JPEG quality, 1: the highest preview frame rate).
 */
public interface CaptureParameterSet {

    int getInteger(int key);

    /** @return false when the key cannot be set now */
    boolean setInteger(int key, int value);
}

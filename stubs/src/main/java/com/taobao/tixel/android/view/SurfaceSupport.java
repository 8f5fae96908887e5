/* Stand-in for the video SDK's view helpers (com.taobao.tixel.android.view). See README. */
package com.taobao.tixel.android.view;

import android.view.Surface;

/**
 * Surface rotation constants as degrees.
 */
public class SurfaceSupport {

    /** @param rotation a Surface.ROTATION_* value */
    public static int getRotationDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}

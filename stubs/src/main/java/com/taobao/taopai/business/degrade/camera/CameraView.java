/* Stand-in for the video SDK's fallback camera (com.taobao.taopai.business.degrade.camera): the camera preview view; no camera device is driven. See README. */
package com.taobao.taopai.business.degrade.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The camera preview. There is no camera device here, so a focus asked for never succeeds: the
 * callback hears at once that it failed.
 */
public class CameraView extends FrameLayout {

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Focuses on a point given as shares of the view's width and height (0..1).
     *
     * @param areaSize the focus area's size, a share of the view
     */
    public void autoFocus(float x, float y, float areaSize, CameraViewImpl.FocusCallback callback) {
        callback.onAutoFocus(false);
    }
}

/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): a plain orientation listener. See README. */
package com.taobao.avplayer.common;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held, from its orientation sensor: upright (within 30 degrees of 0),
 * turned to 90 or to 270 (within 30 degrees of either). Its listener hears each change of posture;
 * readings in between, and unknown ones, change nothing.
 */
public class DWScreenOrientationListenerImp extends OrientationEventListener {
    /** How the device is held. */
    public enum Orientation {
        PORTRAIT,
        LANDSCAPE_90,
        LANDSCAPE_270
    }

    /** Told when the device is held another way. */
    public interface OrientationCustomListener {
        void onOrientationChanged(Orientation orientation);
    }

    private OrientationCustomListener mListener;
    private Orientation mOrientation;

    public DWScreenOrientationListenerImp(Context context) {
        super(context);
    }

    public void setOrientationEventListener(OrientationCustomListener listener) {
        mListener = listener;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        Orientation orientation;
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        } else if (degrees <= 30 || degrees >= 330) {
            orientation = Orientation.PORTRAIT;
        } else if (degrees >= 60 && degrees <= 120) {
            orientation = Orientation.LANDSCAPE_90;
        } else if (degrees >= 240 && degrees <= 300) {
            orientation = Orientation.LANDSCAPE_270;
        } else {
            return;
        }
        if (orientation != mOrientation) {
            mOrientation = orientation;
            if (mListener != null) {
                mListener.onOrientationChanged(orientation);
            }
        }
    }
}

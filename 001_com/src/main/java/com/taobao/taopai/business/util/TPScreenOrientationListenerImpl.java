package com.taobao.taopai.business.util;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device's rotation and tells the listener each time it turns to another quarter
 * (0, 90, 180 or 270 degrees).
 */
public class TPScreenOrientationListenerImpl extends OrientationEventListener {

    private final OrientationCustomListener mListener;
    private int mOrientation = -1;

    public TPScreenOrientationListenerImpl(Context context, OrientationCustomListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        int orientation = ((degrees + 45) / 90 % 4) * 90;
        if (orientation != mOrientation) {
            mOrientation = orientation;
            if (mListener != null) {
                mListener.onOrientationChanged(orientation);
            }
        }
    }

    /** Told the device's new rotation (0, 90, 180 or 270). */
    public interface OrientationCustomListener {
        void onOrientationChanged(int orientation);
    }
}

/*
 * Callbacks for touch gestures: press, scale begin, change and end, taps, and long press.
 */
package com.quanoto.android.feeds_video_bundle.homerefresh;

import android.view.View;

public interface OnImageTouchListener {
    void onDown();

    void onScaleBegin();

    void onScale(float scaleFactor);

    void onScaleEnd();

    void onSingleTouch();

    void onDoubleTap();

    void onLongTouch(View v);
}

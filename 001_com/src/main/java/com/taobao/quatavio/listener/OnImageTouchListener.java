/*
 * Declares callbacks for press, pinch-scale start, progress and end, long press, single tap and
 * double tap on an image.
 */
package com.taobao.quatavio.listener;

import android.view.View;

public interface OnImageTouchListener {
    void onDown();

    void onScaleBegin();

    void onScale(float scale);

    void onScaleEnd();

    void onLongTouch(View v);

    void onSingleTouch();

    void onDoubleTap();
}

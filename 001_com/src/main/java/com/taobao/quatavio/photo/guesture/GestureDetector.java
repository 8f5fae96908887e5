/*
 * Gesture detector contract: consumes MotionEvents, reports scaling or dragging state, delivers
 * gestures to a listener.
 */
package com.taobao.quatavio.photo.guesture;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public boolean isDragging();

    public void setOnGestureListener(OnGestureListener listener);

}

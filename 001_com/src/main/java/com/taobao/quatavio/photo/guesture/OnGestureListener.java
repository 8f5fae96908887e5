/*
 * Callbacks receiving drag deltas, fling start points and velocities, and scale factors about a
 * focus point.
 */
package com.taobao.quatavio.photo.guesture;

public interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX,
            float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);
}

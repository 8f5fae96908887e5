/*
 * Detects two-finger pinch gestures on a view and reports incremental zoom ratios to an
 * IScaleListener. A pointer going down while two or more are on screen enters scale mode and
 * records the finger distance. Moves then compare against that distance, and a lifted pointer or a
 * cancel leaves scale mode. The listener never consumes events.
 */
package com.taobao.taopai.business.record.videopicker;

import android.view.MotionEvent;
import android.view.View;

import com.taobao.taopai.business.ut.SystemModuleTracker;

public class ClipRectTouchListenerImpl implements View.OnTouchListener {

    private static final int ZOOM_POINTER_COUNT = 2;
    private static final float POINTER_DIST_THRESHOLD = 3f;
    private IScaleListener listener;
    /**
     * scaleMode and oldDist persist between events; oldDist is only meaningful while scaleMode is
     * true.
     */
    boolean scaleMode = false;
    float oldDist = 0f;

    public ClipRectTouchListenerImpl(IScaleListener listener) {
        this.listener = listener;
    }

    /**
     * Euclidean distance between the first two pointers; callers ensure at least two are present.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    private void zoom(float scale) {
        if(listener != null) {
            listener.zoom(scale);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= ZOOM_POINTER_COUNT) {
                    scaleMode = true;
                    oldDist = spacing(event);
                } else {
                    scaleMode = false;
                    SystemModuleTracker.TRACKER.onPointerDownInvalidPointerCount(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Any lifted pointer ends the pinch, even if two remain; a later pointer down
                // restarts it.
                scaleMode = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                scaleMode = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() < ZOOM_POINTER_COUNT) {
                    scaleMode = false;
                }
                if (scaleMode) {
                    float currentDistance = spacing(event);
                    // Only changes beyond 3 px are reported, and oldDist then moves to the new
                    // distance, so each ratio is relative to the last report. Going from 100 to
                    // 102 reports nothing, 100 to 104 reports 1.04, then 104 to 100 reports about
                    // 0.96.
                    if (currentDistance > oldDist + POINTER_DIST_THRESHOLD) {
                        zoom(currentDistance / oldDist);
                        oldDist = currentDistance;
                    }
                    if (currentDistance < oldDist - POINTER_DIST_THRESHOLD) {
                        zoom(currentDistance / oldDist);
                        oldDist = currentDistance;
                    }
                }
                break;
        }
        // Returning false leaves the event to the view's own touch handling.
        return false;
    }

    public interface IScaleListener {
        void zoom(float scale);
    }
}

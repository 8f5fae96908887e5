/*
 * Handles the view's touch events as its touch listener: onTouch gives every event to the tap
 * detector and, while zoomable, to the pinch detector. Pinch, double tap and the public setters
 * all end in the three-argument setScale, which clamps the scale and sets the view's pivot and
 * scale properties. The kept scale is the one state the gestures share, and each pinch step builds
 * on it.
 */
package com.taobao.quatavio.photo;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds pinch zoom (between {@link #MIN_SCALE} and {@link #MAX_SCALE}), double-tap zoom and a tap
 * listener to an image view. The zoom scales the view about the gesture's focus point.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    public static final float MIN_SCALE = 1f;
    public static final float MID_SCALE = 1.75f;
    public static final float MAX_SCALE = 3f;

    /** Told of a single tap on the view, with the tap's position in the view. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean zoomable = true;
    private float scale = MIN_SCALE;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so multiplying the kept
                // scale builds up the pinch: 1.5 × 1.2 gives 1.8, and 2.8 × 1.2 gives 3.36,
                // clamped to 3.
                setScale(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any scale below 1.75, such as 1 or 1.4, jumps to 1.75; at 1.75 or above, such as
                // 3, the scale returns to 1.
                setScale(scale < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (zoomable) {
            handled |= scaleDetector.onTouchEvent(event);
        }
        // Claiming the event whenever there is a tap listener or zoom is on keeps the rest of the
        // gesture coming here, because a view only receives the later events of a gesture whose
        // down event it claimed.
        return handled || viewTapListener != null || zoomable;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        // Resets to scale 1 about the centre so that the view is not left enlarged once pinch zoom
        // is off.
        if (!zoomable) {
            setScale(MIN_SCALE);
        }
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public float getScale() {
        return scale;
    }

    /** Zooms about the view's centre. */
    public void setScale(float scale) {
        // Uses the view's current size; before layout both sides are 0, so the zoom then pivots on
        // the top-left corner.
        setScale(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
    }

    /** Zooms about the given point of the view, kept within the scale bounds. */
    public void setScale(float scale, float focusX, float focusY) {
        // The clamp turns 0.5 into 1 and 4 into 3; X and Y always get the same factor.
        this.scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        imageView.setPivotX(focusX);
        imageView.setPivotY(focusY);
        imageView.setScaleX(this.scale);
        imageView.setScaleY(this.scale);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }
}

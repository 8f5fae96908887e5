/*
 * Turns a tap on the preview container into a camera focus request. On touch up within 50 pixels
 * of the touch-down point, it centres a focus indicator on the tap, plays its animation, and asks
 * the camera to focus at the tap position scaled to 0..1 of the container size. The camera reports
 * back through onAutoFocus, which hides the indicator on the main thread and clears the busy flag.
 * Taps made while a focus is still in progress are ignored.
 */
package com.taobao.taopai.business.degrade.record;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.degrade.camera.CameraView;
import com.taobao.taopai.business.degrade.camera.CameraViewImpl;

public class DegradeCameraOverlayBinding implements View.OnTouchListener, CameraViewImpl.FocusCallback {
    /**
     * Largest distance in pixels between the down and up points that still counts as a tap rather
     * than a drag.
     */
    private static final float MIN_DISTANCE = 50;
    private View mFocus;
    private Animation mFocusAnim;
    /**
     * Set when the indicator is drawn and cleared only in onAutoFocus; while it is true, new taps
     * draw nothing and request no focus.
     */
    private boolean isFocusing;
    private float mFirstX;
    private float mFirstY;

    private final CameraView camera;
    private final View containerView;

    public DegradeCameraOverlayBinding(View containerView, CameraView camera) {
        this.containerView = containerView;
        this.camera = camera;
        mFocus = containerView.findViewById(R.id.img_focus);
        mFocusAnim = AnimationUtils.loadAnimation(containerView.getContext(), R.anim.taopai_recorder_autofocus);
        this.containerView.setOnTouchListener(this);
    }

    private float distance(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Example: a tap at (540, 960) on a 1080x1920 container asks the camera to focus at (0.5,
     * 0.5).
     */
    private void focusOnTouch(float x, float y) {
        camera.autoFocus(
                x / containerView.getWidth(),
                y / containerView.getHeight(),
                1.0f,
                this
        );
    }

    public void  drawFocusArea(int x, int y) {
        if (mFocus == null) {
            return;
        }
        isFocusing = true;
        int width = containerView.getWidth();
        int height = containerView.getHeight();
        int focusWidth = mFocus.getWidth();
        int focusHeight = mFocus.getHeight();
        int left = x - focusWidth / 2;
        int top = y - focusHeight / 2;
        int right = x + focusWidth / 2;
        int bottom = y + focusHeight / 2;
        // Shifts the box back inside the container while keeping its size; e.g. a 100-wide box at
        // x=20 gives left -30 and right 70, moved to 0..100.
        if (left < 0) {
            left = 0;
            right = focusWidth;
        }
        if (right > width) {
            left = width - focusWidth;
            right = width;
        }
        if (top < 0) {
            top = 0;
            bottom = focusHeight;
        }
        if (bottom > height) {
            top = height - focusHeight;
            bottom = height;
        }
        mFocus.layout(left, top, right, bottom);
        mFocus.setVisibility(View.VISIBLE);
        mFocus.startAnimation(mFocusAnim);
    }

    @Override
    public void onAutoFocus(boolean success) {
        // 手动触发聚焦，会通过回调在主线程隐藏聚焦框
        mFocus.post(() -> {
            mFocus.setVisibility(View.INVISIBLE);
            isFocusing = false;
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mFirstX = event.getX();
                mFirstY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!isFocusing
                        && distance(
                        mFirstX, mFirstY, event.getX(), event.getY()
                ) <= MIN_DISTANCE) {
                    drawFocusArea((int) event.getX(), (int)event.getY());
                    focusOnTouch(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        // Every event is consumed, including ACTION_DOWN, which is what keeps the matching
        // ACTION_UP coming to this listener.
        return true;
    }
}

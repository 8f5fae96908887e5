/*
 * Turns touches on a camera preview container into three actions. A short tap asks the camera to
 * auto focus at that point and shows an animated marker there. A two-finger pinch steps the zoom
 * in or out. A one-finger horizontal swipe longer than 30% of the display width asks the listener
 * to switch filter left or right. onTouch is the only entry point and keeps per-gesture state
 * (start point, last x, scale mode, whether a switch already fired), which ACTION_DOWN resets.
 * drawFocusArea sets isFocusing and onAutoFocus clears it, so taps are ignored while a focus
 * request is pending.
 */
package com.taobao.taopai.business.record;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.api.android.camera.CameraClient;

public class CameraOverlayBinding implements View.OnTouchListener, CameraClient.AutoFocusCallback {
    private static final String TAG = "CameraOverlayBinding";
    private final CameraClient camera;
    private final View containerView;
    private final View mFocus;
    private final Animation mFocusAnim;
    /**
     * True from drawFocusArea until the camera reports the auto-focus result; while set, a tap
     * does not start another focus.
     */
    private boolean isFocusing;
    /**
     * When true, onTouch consumes every event without tracking velocity, notifying the listener or
     * changing gesture state.
     */
    private boolean mIntercept = false;

    public void interceptTouchEvent(boolean intercept) {
        this.mIntercept = intercept;
    }

    /**
     * Registers itself as the container's touch listener, so gestures are handled as soon as the
     * binding is constructed. The real display metrics are read once here, and swipe ratios use
     * that fixed display width, not the container width.
     */
    public CameraOverlayBinding(BaseActivity context, View looAtLayout, CameraClient camera2) {
        containerView = looAtLayout;
        camera = camera2;
        containerView.setOnTouchListener(this);
        mFocus = containerView.findViewById(R.id.img_focus);
        mFocusAnim = AnimationUtils.loadAnimation(containerView.getContext(), R.anim.taopai_recorder_autofocus);
        mDisplayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getRealMetrics(mDisplayMetrics);

    }

    @Override
    public void onAutoFocus(boolean success, CameraClient camera) {
        // Hiding the marker and clearing isFocusing are posted to the focus view's queue, so they
        // run on the UI thread whichever thread delivers the callback, and they run whether focus
        // succeeded or not.
        mFocus.post(new Runnable() {
            @Override
            public void run() {
                mFocus.setVisibility(View.INVISIBLE);
                isFocusing = false;
            }

        });
    }

    /**
     * Converts container pixels to fractions of width and height before calling the camera; e.g. a
     * tap at (540, 960) in a 1080x1920 container becomes (0.5, 0.5). Does nothing when auto focus
     * is not active.
     */
    private void focusOnTouch(float x, float y) {
        if (!camera.isAutoFocusActive()) {
            return;
        }
        x = x / containerView.getWidth();
        y = y / containerView.getHeight();
        camera.autoFocus(x, y, 1.0f, this);
    }

    /**
     * Set when a second pointer goes down and cleared on the next down or up; while set, moves
     * drive zoom and a release does not focus.
     */
    boolean scaleMode = false;
    /**
     * Finger spacing at the previous pinch step, compared with the current spacing to choose the
     * zoom direction.
     */
    float oldDist = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mIntercept) {
            return true;
        }
        // Masking strips the pointer index bits, so ACTION_POINTER_DOWN matches for the second or
        // any later finger.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        velocityTracker.addMovement(event);

        // The listener sees every event before gesture handling, but only when touches are not
        // intercepted.
        if (overlayListener != null) {
            overlayListener.onTouch(event);
        }

        switch (action) {
            // Starts a new gesture: clears scale and swipe state and records the start point used
            // for both tap distance and swipe distance.
            case MotionEvent.ACTION_DOWN: {
                scaleMode = false;
                mMoveLeftFlag = false;
                mMoveRightFlag = false;
                mUpdated = false;
                mFirstX = event.getX();
                mLastX = mFirstX;
                mFirstY = event.getY();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                scaleMode = true;
                oldDist = spacing(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A release counts as a tap only when there was no pinch, no focus in progress, no
                // filter switch in this gesture, and the finger ended within MIN_DISTANCE of where
                // it went down; e.g. down at (100, 100) and up at (130, 140) are exactly 50 px
                // apart and still focus.
                if (!scaleMode && !isFocusing && !mUpdated) {
                    if (distance(mFirstX, mFirstY, event.getX(), event.getY()) <= MIN_DISTANCE) {
                        drawFocusArea((int) event.getX(), (int) event.getY());
                        focusOnTouch(event.getX(), event.getY());
                    }
                }
                scaleMode = false;
                mUpdated = false;
                mLastX = event.getX();
                Log.e(TAG, "mMoveSpeed = " + mMoveSpeed + " ,mLastX =" + mLastX);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Zoom moves one step per move event, in the direction the spacing changed; equal
                // spacing leaves zoom alone, and moves with fewer than two pointers are skipped.
                if (scaleMode) {
                    if (event.getPointerCount() > 1) {
                        float nowDist = spacing(event);
                        if (nowDist > oldDist) {
                            camera.zoom(true);
                        } else if (nowDist < oldDist) {
                            camera.zoom(false);
                        }
                        oldDist = nowDist;
                    }
                } else if (overlayListener != null) {
                    // A unit of 1000 gives pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    mMoveSpeed = velocityTracker.getXVelocity();
                    float moveX = event.getX() - mFirstX;
                    // deltaX is the movement since the previous event and only gates out jitter of
                    // 10 px or less; direction and ratio use moveX, the total from the down point.
                    float deltaX = event.getX() - mLastX;
                    Log.e(TAG, "distanceX = " + moveX);
                    if (Math.abs(deltaX) > 10) {
                        // 往右边滑动
                        if (moveX > 0) {
                            mMoveRightFlag = true;
                            mMoveLeftFlag = false;
                            // E.g. on a 1080 px wide display a total rightward move of 400 px
                            // gives about 0.37, above 0.3, so RIGHT is sent once; mUpdated then
                            // blocks repeats and also stops the release from focusing.
                            ration = (float) (moveX) / (float) mDisplayMetrics.widthPixels;
                            // 超过屏幕宽度的30%，就切换
                            if (ration > 0.3 && mUpdated == false) {
                                overlayListener.updateFilter(CameraOverlayBinding.RIGHT);
                                mUpdated = true;
                            }
                            // 往左边滑动
                        } else {
                            mMoveLeftFlag = true;
                            mMoveRightFlag = false;
                            ration = (float) (-moveX) / (float) mDisplayMetrics.widthPixels;
                            // 超过屏幕宽度的30%，就切换
                            if (ration > 0.3 && mUpdated == false) {
                                overlayListener.updateFilter(CameraOverlayBinding.LEFT);
                                mUpdated = true;
                            }
                        }
                    }
                }
                // Updated on every move, including pinch moves, so deltaX always measures from the
                // last event.
                mLastX = event.getX();
                break;
            }
        }

        return true;
    }

    /**
     * onTouch receives every event that is not intercepted; updateFilter receives LEFT or RIGHT at
     * most once per gesture.
     */
    public interface ICameraOverlayListener {
        void onTouch(MotionEvent event);
        void updateFilter(int direction);
    }

    /**
     * Largest distance in pixels between down and up that still counts as a tap.
     */
    private static final float MIN_DISTANCE = 50.0f;

    // 计算两点之间的距离
    private float distance(float x1, float y1, float x2, float y2) {
        float distanceX = x2 - x1;
        float distanceY = y2 - y1;
        float distance = (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
        Log.e(TAG, "distance = " + distance);
        return distance;
    }

    /**
     * Shows the marker and requests focus at the container's center. Unlike a tap, this path does
     * not check isFocusing.
     */
    public void focusInCenter() {
        if (!camera.isAutoFocusActive()) {
            return;
        }
        final int x = containerView.getWidth() / 2;
        final int y = containerView.getHeight() / 2;
        drawFocusArea(x, y);
        focusOnTouch(x, y);
    }


    /**
     * Centers the marker on (x, y), then shifts it back inside the container at any edge it would
     * cross, keeping its size; e.g. a 100 px marker at x = 20 gets left 0 and right 100. Reads
     * current view sizes, so both views must already be laid out. Sets isFocusing, which only
     * onAutoFocus clears.
     */
    public void drawFocusArea(int x, int y) {
        if (camera.isAutoFocusActive() && mFocus != null) {
            isFocusing = true;
            int parentWidth = containerView.getWidth();
            int parentHeight = containerView.getHeight();
            int viewWidth = this.mFocus.getWidth();
            int viewHeight = this.mFocus.getHeight();
            int left = x - viewWidth / 2;
            int top = y - viewHeight / 2;
            int right = x + viewWidth / 2;
            int bottom = y + viewHeight / 2;
            if (left < 0) {
                left = 0;
                right = left + viewWidth;
            }
            if (right > parentWidth) {
                right = parentWidth;
                left = right - viewWidth;
            }
            if (top < 0) {
                top = 0;
                bottom = top + viewHeight;
            }
            if (bottom > parentHeight) {
                bottom = parentHeight;
                top = bottom - viewHeight;
            }
            this.mFocus.layout(left, top, right, bottom);
            mFocus.setVisibility(View.VISIBLE);
            mFocus.startAnimation(mFocusAnim);
        }
    }

    /**
     * Distance between the first two pointers; it is only called when at least two pointers are
     * down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    protected float mFirstX;
    protected float mFirstY;
    protected float mLastX;
    /**
     * 本次滑动是否已经切换滤镜
     */
    protected boolean mUpdated = false;
    protected DisplayMetrics mDisplayMetrics;
    /**
     * 向左移动
     */
    protected boolean mMoveLeftFlag = false;
    /**
     * 向右移动
     */
    protected boolean mMoveRightFlag = false;
    /**
     * Direction codes passed to updateFilter.
     */
    public static final int RIGHT = 1;
    public static final int LEFT = 0;
    VelocityTracker velocityTracker = VelocityTracker.obtain();
    protected float mMoveSpeed;
    /**
     * Fraction of the display width covered by the current swipe; it is only read within the move
     * that computes it.
     */
    private float ration;
    private ICameraOverlayListener overlayListener;

    /**
     * May be null; swipes are then not detected, while taps and pinches still work.
     */
    public void setOverlayListener(ICameraOverlayListener overlayListener) {
        this.overlayListener = overlayListener;
    }

}

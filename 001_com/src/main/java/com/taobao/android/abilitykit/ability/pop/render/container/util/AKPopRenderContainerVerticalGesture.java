/*
 * Moves a pop-up container with vertical drags by setting its translationY, and on release starts
 * an expand, collapse or close animation. A host passes each touch event to onInterceptTouchEvent.
 * That method measures the drag from a recorded start y, feeds a VelocityTracker and asks
 * skipTouchEvent whether to leave the event alone. mState passes through MOVING and the -ING
 * animation states, and each animation's finish runnable sets the resting state before notifying
 * the callback. Until update supplies sizes, both are 0 and translation is clamped to 0.
 */
package com.taobao.android.abilitykit.ability.pop.render.container.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.MotionEvent;
import android.view.VelocityTracker;

public class AKPopRenderContainerVerticalGesture {
    public interface Callback {
        /**
         * 是否开启整块容器滑动关闭
         *
         * @return true 开启；false 禁用
         */
        boolean isPanEnabled();

        /**
         * 是否强制没有展示动画
         *
         * @return 是否正在动画
         */
        boolean isAnimating();

        /**
         * 容器中视图是否可以垂直方向滚动
         *
         * @param direction 方向
         * @return true 可以滚动；false 不可以滚动
         */
        boolean canContentViewScrollVertical(int direction);

        /**
         * 拉动态展开动画结束时的回调
         *
         * @param contentWrapperLayout 内容
         */
        void onExpanded(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout);

        /**
         * 拉动态收起动画结束时的回调
         *
         * @param contentWrapperLayout 内容
         */
        void onCollapsed(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout);

        /**
         * 拉动态关闭动画结束时的回调
         *
         * @param contentWrapperLayout 内容
         */
        void onClosed(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout);
    }

    /**
     * Release speed in pixels per second (computeYVelocity uses a 1000 ms unit); at or above it, a
     * downward release closes whatever the distance.
     */
    public final float mCloseTriggerVelocity = 900.0f;
    /**
     * Fraction of mMaxHeight that a release with velocity 0 or more must have dragged in order to
     * close; with mMaxHeight 2000 that is 200 px.
     */
    public final float mCloseTriggerDistance = 0.1f;

    /**
     * The resting states are NONE, EXPANDED, COLLAPSED and CLOSED. Each -ING state lasts from the
     * start of its animation to its finish runnable, and MOVING lasts from the first non-zero move
     * until release.
     */
    private static final int STATE_NONE = 0x00;
    private static final int STATE_EXPANDED = 0x01;
    private static final int STATE_EXPANDING = 0x02;
    private static final int STATE_COLLAPSED = 0x03;
    private static final int STATE_COLLAPSING = 0x04;
    private static final int STATE_CLOSED = 0x05;
    private static final int STATE_CLOSING = 0x06;
    private static final int STATE_MOVING = 0x07;

    /**
     * Sentinel meaning no start y is recorded; calculateTouchDeltaY then adopts the current
     * event's y as the start.
     */
    public final float DOWN_TOUCH_Y_NONE = -1.0f;

    // current
    public int mState = STATE_NONE;

    // animation
    @NonNull
    public final IAKPopRenderContainerGestureAnimation mGestureAnimation;
    public VelocityTracker mVelocityTracker;
    @NonNull
    public final Callback mCallback;
    public float mTouchDeltaY;
    public float mDownTouchY = DOWN_TOUCH_Y_NONE;
    /**
     * translationY at the down event; each move adds the drag distance to this snapshot, not to
     * the current translation.
     */
    public float mDownTranslationY = 0;
    /**
     * Whether the current drag began from EXPANDED, so that a slow downward release that does not
     * close goes back to expanded instead of collapsing.
     */
    private boolean mMovingFromExpanded = false;

    // size
    public int mInitHeight;
    public int mMaxHeight;

    public AKPopRenderContainerVerticalGesture(@NonNull Callback callback,
                                               @NonNull IAKPopRenderContainerGestureAnimation gestureAnimation) {
        mCallback = callback;
        mGestureAnimation = gestureAnimation;
    }

    /**
     * Positive velocity means the finger moves down. With mMaxHeight 1000: velocity 950 closes;
     * velocity 100 with deltaY 120 closes because 120 ≥ 100; velocity 100 with deltaY 50 expands
     * or collapses depending on the starting state; any negative velocity expands.
     */
    private void animationVertical(@NonNull final AKPopRoundCornerFrameLayout contentWrapperLayout, float deltaY) {
        float velocity = computeYVelocity();
        if (velocity >= mCloseTriggerVelocity || velocity >= 0 && deltaY >= mMaxHeight * mCloseTriggerDistance) {
            close(contentWrapperLayout, velocity);
        } else if (velocity >= 0) {
            if (STATE_EXPANDED == mState || STATE_MOVING == mState && mMovingFromExpanded) {
                expand(contentWrapperLayout, velocity);
            } else {
                collapse(contentWrapperLayout, velocity);
            }
        } else if (velocity < 0) {
            expand(contentWrapperLayout, velocity);
        }
    }

    /**
     * When no start is recorded, this event becomes the start, so the first event after a reset
     * yields a distance of 0.
     */
    private float calculateTouchDeltaY(MotionEvent event) {
        float y = event.getY();
        if (DOWN_TOUCH_Y_NONE == mDownTouchY) {
            mDownTouchY = y;
        }
        return y - mDownTouchY;
    }

    /**
     * close, collapse and expand all set the -ING state before starting the animation, which makes
     * skipTouchEvent see it. Each sets the resting state in the finish runnable before calling the
     * callback.
     */
    private void close(@NonNull final AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity) {
        updateState(STATE_CLOSING);
        mGestureAnimation.close(contentWrapperLayout, velocity, new Runnable() {
            @Override
            public void run() {
                updateState(STATE_CLOSED);
                mCallback.onClosed(contentWrapperLayout);
            }
        });
    }

    private void collapse(@NonNull final AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity) {
        updateState(STATE_COLLAPSING);
        mGestureAnimation.collapse(contentWrapperLayout, velocity, new Runnable() {
            @Override
            public void run() {
                updateState(STATE_COLLAPSED);
                mCallback.onCollapsed(contentWrapperLayout);
            }
        });
    }

    private float computeYVelocity() {
        // The tracker only exists after setVelocityTrackerOnMove has run, so at least one event
        // must have passed through onInterceptTouchEvent first.
        mVelocityTracker.computeCurrentVelocity(1000);
        return mVelocityTracker.getYVelocity();
    }

    private void expand(@NonNull final AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity) {
        updateState(STATE_EXPANDING);
        mGestureAnimation.expand(contentWrapperLayout, velocity, new Runnable() {
            @Override
            public void run() {
                updateState(STATE_EXPANDED);
                mCallback.onExpanded(contentWrapperLayout);
            }
        });
    }

    /**
     * The lowest position is the largest translationY. For example, init 800 and max 1200 allow
     * translations from -400 up to 800.
     */
    private int getLimitTranslationBottom() {
        return mInitHeight;
    }

    private int getLimitTranslationTop() {
        return mInitHeight - mMaxHeight;
    }

    private void resetDownTouchY() {
        mDownTouchY = DOWN_TOUCH_Y_NONE;
    }

    private void setVelocityTrackerOnMove(MotionEvent event) {
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * Skips when there is no layout, panning is off, or a release arrives while at rest with no
     * drag. It also skips a move that pushes past a limit, any running animation, and inner
     * content that can still scroll in the drag's direction (1 for deltaY ≥ 0, otherwise -1).
     */
    private boolean skipTouchEvent(@NonNull MotionEvent event, @Nullable AKPopRoundCornerFrameLayout contentWrapperLayout, float deltaY) {
        if (null == contentWrapperLayout) {
            return true;
        }
        if (!mCallback.isPanEnabled()) {
            return true;
        }
        int action = event.getActionMasked();
        if (MotionEvent.ACTION_UP == action
                || MotionEvent.ACTION_CANCEL == action) {
            if (STATE_NONE == mState
                    || STATE_COLLAPSED == mState
                    || STATE_CLOSED == mState
                    // be careful！防止连续手势被视为ACTION_DOWN
                    || STATE_EXPANDED == mState) {
                return true;
            }
        }
        final float translationY = contentWrapperLayout.getTranslationY();
        if (MotionEvent.ACTION_MOVE == action) {
            // 限制上下两边的translation边界
            if (getLimitTranslationTop() >= translationY && deltaY < 0) {
                return true;
            }
            if (getLimitTranslationBottom() <= translationY && deltaY > 0) {
                return true;
            }
        }
        if (mCallback.isAnimating()) {
            return true;
        }
        if (mGestureAnimation.isAnimating()) {
            return true;
        }
        if (mCallback.canContentViewScrollVertical(deltaY >= 0 ? 1 : -1)) {
            return true;
        }
        return false;
    }

    /**
     * mMovingFromExpanded is captured only on entering MOVING, so later moves keep the starting
     * state. With a start translation of 0 and limits -400..800, a deltaY of -500 gives -400.
     */
    private void translationVertical(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float deltaY) {
        if (deltaY != 0) {
            if (STATE_MOVING != mState) {
                mMovingFromExpanded = STATE_EXPANDED == mState;
            }
            updateState(STATE_MOVING);
        }
        contentWrapperLayout.setTranslationY(Math.min(getLimitTranslationBottom(), Math.max(getLimitTranslationTop(), mDownTranslationY + deltaY)));
    }

    private void updateState(int state) {
        mState = state;
    }

    /**
     * 处理 contentWrapperLayout 拦截事件
     *
     * @param event 触摸事件
     * @return true 拦截事件；false 不拦截事件，传递下去
     */
    public boolean onInterceptTouchEvent(MotionEvent event, @Nullable AKPopRoundCornerFrameLayout contentWrapperLayout) {
        int action = event.getActionMasked();
        mTouchDeltaY = calculateTouchDeltaY(event);
        // Every event, down and up included, reaches the tracker before the skip check, so the
        // release velocity covers the whole gesture.
        setVelocityTrackerOnMove(event);
        if (skipTouchEvent(event, contentWrapperLayout, mTouchDeltaY)) {
            // Clearing the start on a skipped event means the next handled event measures from 0,
            // so the container does not jump.
            resetDownTouchY();
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownTouchY = event.getY();
                mDownTranslationY = contentWrapperLayout.getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                translationVertical(contentWrapperLayout, mTouchDeltaY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                animationVertical(contentWrapperLayout, mTouchDeltaY);
                resetDownTouchY();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * After a child disallows interception, onInterceptTouchEvent gets no further events, so no
     * release would arrive. When pan is on and the content cannot scroll down, this settles the
     * container now using the last drag distance.
     */
    public void requestDisallowInterceptTouchEvent(@Nullable AKPopRoundCornerFrameLayout contentWrapperLayout, boolean intercept) {
        if (intercept) {
            if (mCallback.isPanEnabled()
                    && null != contentWrapperLayout) {
                // 如果内部上面已经有手势在移动，需要立即返回 contentWrapperLayout 开始动画
                if (!mCallback.canContentViewScrollVertical(1)) {
                    animationVertical(contentWrapperLayout, mTouchDeltaY);
                }
            }
        }
    }

    /**
     * 更新尺寸
     */
    public void update(int initHeight, int maxHeight) {
        // These sizes set the clamp limits and the close distance, and the animation receives the
        // same bounds.
        mInitHeight = initHeight;
        mMaxHeight = maxHeight;
        mGestureAnimation.updateLimitSize(initHeight, maxHeight);
    }
}

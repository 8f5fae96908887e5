/*
 * A ViewPager2 whose inner RecyclerView, supplied by the buildRecyclerView override, claims a
 * gesture only after it passes the touch slop mostly vertically. Horizontal or diagonal swipes are
 * left to the page's children. When user input is disabled, it neither intercepts nor handles
 * touches. The inner view also feeds the accessibility class name and event indices from the
 * pager's accessibility provider and current item.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc.viewpager2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalViewPager extends ViewPager2 {

    public VerticalViewPager(@NonNull Context context) {
        super(context);
    }

    public VerticalViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected RecyclerView buildRecyclerView(@NonNull Context context) {
        return new CusRecyclerViewImpl(context);
    }

    private class CusRecyclerViewImpl extends RecyclerView {

        /**
         * A move counts as vertical only if dy is more than 1.2 times dx. With dx 10, dy 13 is
         * vertical (13 > 12) and dy 12 is not.
         */
        private static final float VERTICAL_DIRECTION_RATIO = 1.2f;

        /**
         * How far in pixels, scaled for the display, the finger must travel before the direction
         * is judged.
         */
        private final int touchSlop;

        private float downX;

        private float downY;

        /**
         * Set once per gesture, so the direction is judged on the first move past the slop and
         * never revised.
         */
        private boolean directionDecided;

        private boolean verticalGesture;

        CusRecyclerViewImpl(@NonNull Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public CharSequence getAccessibilityClassName() {
            // The provider may supply the class name; otherwise RecyclerView's own is reported.
            if (mAccessibilityProvider.handlesRvGetAccessibilityClassName()) {
                return mAccessibilityProvider.onRvGetAccessibilityClassName();
            }
            return super.getAccessibilityClassName();
        }

        @Override
        public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(event);
            // Both indices are the current page, so the event reports only that item.
            event.setFromIndex(mCurrentItem);
            event.setToIndex(mCurrentItem);
            mAccessibilityProvider.onRvInitializeAccessibilityEvent(event);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!isUserInputEnabled()) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The down point is the reference for every later move, and resetting the
                    // flags starts each gesture undecided.
                    downX = ev.getX();
                    downY = ev.getY();
                    directionDecided = false;
                    verticalGesture = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 超过触摸阈值后判定一次手势方向，只拦截竖直方向的滑动
                    if (!directionDecided) {
                        float dx = Math.abs(ev.getX() - downX);
                        float dy = Math.abs(ev.getY() - downY);
                        if (Math.max(dx, dy) > touchSlop) {
                            directionDecided = true;
                            verticalGesture = dy > dx * VERTICAL_DIRECTION_RATIO;
                        }
                    }
                    // Before a decision verticalGesture is still false, so moves within the slop
                    // are not intercepted either.
                    if (!verticalGesture) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    directionDecided = false;
                    verticalGesture = false;
                    break;
                default:
                    break;
            }
            // DOWN and vertical moves still reach RecyclerView's own interception, so it can track
            // the gesture and start scrolling.
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // With input disabled, the short circuit skips super.onTouchEvent entirely.
            return isUserInputEnabled() && super.onTouchEvent(e);
        }
    }
}

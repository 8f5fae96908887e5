package com.quanoto.android.startup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoGestureViewPager extends ViewPager {
    //是否可以左右滑动
    private boolean isSlidingEnable = true;

    public NoGestureViewPager(Context context) {
        super(context);
    }

    public NoGestureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Neither override calls super, so the pager never scrolls with the finger. When enabled it
     * consumes touches, and when disabled it passes them to children.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSlidingEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSlidingEnable;
    }

    public void setSlidingEnable(boolean b) {
        isSlidingEnable = b;
    }
}

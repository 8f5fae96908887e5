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
     * When enabled both overrides defer to ViewPager, so the pager scrolls with the finger, and
     * when disabled it passes touches to children.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSlidingEnable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSlidingEnable && super.onInterceptTouchEvent(event);
    }

    public void setSlidingEnable(boolean b) {
        isSlidingEnable = b;
    }
}

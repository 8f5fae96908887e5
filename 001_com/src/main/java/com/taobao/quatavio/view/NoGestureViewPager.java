package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Both touch hooks return the flag without calling ViewPager's handling. True claims the events
 * for this view; false leaves them to children.
 */
public class NoGestureViewPager extends ViewPager {
    private boolean isSlidingEnable;
    public NoGestureViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.isSlidingEnable = true;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return this.isSlidingEnable;
    }
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.isSlidingEnable;
    }
    public NoGestureViewPager(Context context) {
        super(context);
        this.isSlidingEnable = true;
    }
    public void setSlidingEnable(boolean isSlidingEnable) {
        this.isSlidingEnable = isSlidingEnable;
    }
}

package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * When the flag is set both touch hooks defer to ViewPager, so the pager scrolls with the finger;
 * when it is cleared they leave the events to children.
 */
public class NoGestureViewPager extends ViewPager {
    private boolean isSlidingEnable;
    public NoGestureViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.isSlidingEnable = true;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return this.isSlidingEnable && super.onInterceptTouchEvent(motionEvent);
    }
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.isSlidingEnable && super.onTouchEvent(motionEvent);
    }
    public NoGestureViewPager(Context context) {
        super(context);
        this.isSlidingEnable = true;
    }
    public void setSlidingEnable(boolean isSlidingEnable) {
        this.isSlidingEnable = isSlidingEnable;
    }
}

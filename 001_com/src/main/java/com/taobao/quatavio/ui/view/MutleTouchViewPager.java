package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that holds pages taking multi-touch gestures (zoomable pictures): the pointer-index
 * error a pinch can raise inside ViewPager is swallowed instead of crashing.
 */
public class MutleTouchViewPager extends ViewPager {

    public MutleTouchViewPager(Context context) {
        super(context);
    }

    public MutleTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

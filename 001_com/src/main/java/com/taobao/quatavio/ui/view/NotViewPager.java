package com.taobao.quatavio.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that does not page by swiping: its pages change only through setCurrentItem (the tabs
 * above it), and touches go to the page's own views.
 */
public class NotViewPager extends ViewPager {

    public NotViewPager(Context context) {
        super(context);
    }

    public NotViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}

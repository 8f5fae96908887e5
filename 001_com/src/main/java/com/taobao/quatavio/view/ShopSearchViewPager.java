/*
 * Gates both touch paths of the pager on one flag: while it is false the pager neither intercepts
 * nor consumes touches, and setCurrentItem still changes pages.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class ShopSearchViewPager extends ViewPager {
    private boolean mPagingEnabled = true;

    public ShopSearchViewPager(Context context) {
        super(context);
    }

    public ShopSearchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit keeps the superclass from seeing the event at all while paging is off.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}

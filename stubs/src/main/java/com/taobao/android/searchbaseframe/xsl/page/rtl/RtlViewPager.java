/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, xsl rtl part): a view pager that can stop dragging. See README. */
package com.taobao.android.searchbaseframe.xsl.page.rtl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A view pager whose pages can be switched by dragging unless dragging is turned off. */
public class RtlViewPager extends ViewPager {

    private boolean mDragEnabled = true;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mDragEnabled && super.onTouchEvent(ev);
    }
}

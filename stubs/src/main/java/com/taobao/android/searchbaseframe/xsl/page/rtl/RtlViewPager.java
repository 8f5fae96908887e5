/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, xsl rtl part): a view pager that can stop dragging. See README. */
package com.taobao.android.searchbaseframe.xsl.page.rtl;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A view pager whose pages can be switched by dragging unless dragging is turned off. */
public class RtlViewPager extends ViewPager {

    private boolean mDragEnabled = true;

    public RtlViewPager(Context context) {
        super(context);
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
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

/* Stand-in for the image editor's views (com.taobao.taopai.business.image.edit.view): the page pager that can be locked. See README. */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that ignores swipes while locked (while a drawing panel is open).
 */
public class CompatViewPager extends ViewPager {

    private boolean locked;

    public CompatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }
}

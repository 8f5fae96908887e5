/*
 * A ViewPager whose swiping stays off until setCanScroll(true). While canScroll is false it
 * neither intercepts nor handles touches, so they pass to its children. setCurrentItem(int) always
 * jumps without the smooth scroll animation.
 */
package com.dradator.shopcore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SetScrollViewPager extends ViewPager {
	public SetScrollViewPager(Context context) {
		super(context);
	}

	public SetScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Defaults to false, so a new pager ignores swipes.
	 */
	public boolean canScroll = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canScroll) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canScroll) {
			return false;
		} else {
			return super.onTouchEvent(ev);
		}

	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	//禁止viewpager平滑过渡
	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item, false);
	}
}

/*
 * A ViewPager that governs how drags are shared with ViewPagers nested inside it.
 */
package com.taobao.shoppingstreets.ui.emoji;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class EmojiParentViewPager extends ViewPager{

	public EmojiParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// A nested pager keeps the horizontal drag unless it is on its last page and dx is
		// negative, or on its first page and dx is positive; in those cases false hands the drag
		// to this pager.
		if (v != this && v instanceof ViewPager) {
			ViewPager viewPager = (ViewPager) v;
			if (viewPager.getAdapter() == null) {
				return true;
			}
			int currentItem = viewPager.getCurrentItem();
			if (currentItem == viewPager.getAdapter().getCount() - 1 && dx < 0) {//向左翻动
				return false;
			}
			if (currentItem == 0 && dx > 0) {//向右翻动
				return false;
			}
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

}

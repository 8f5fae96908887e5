/*
 * Contract for an indicator attached to a ViewPager2, optionally at a start page, that can
 * refresh, select items and relay page changes.
 */
package com.taobao.shoppingstreets.ui.view;

import com.taobao.shoppingstreets.ui.view.viewpagermj.widget.ViewPager2;

public interface PageIndicator2 {
    void setViewPager(ViewPager2 view);

    void setViewPager(ViewPager2 view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int currentItem);

    void setOnPageChangeListener(ViewPager2.OnPageChangeCallback callBack);

}

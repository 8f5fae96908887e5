/*
 * Contract for a page indicator bound to a ViewPager; it is itself a page change listener, and
 * implementations also take a separate listener and an optional starting page.
 */
package com.taobao.quatavio.ui.view;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    
    public void setViewPager(ViewPager view);
    
    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}

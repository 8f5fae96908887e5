/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.business.srp.viewpager.uikit): called members only. See README. */
package com.taobao.android.searchbaseframe.business.srp.viewpager.uikit;

public class SearchViewPager extends androidx.viewpager.widget.ViewPager {

    public SearchViewPager(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}

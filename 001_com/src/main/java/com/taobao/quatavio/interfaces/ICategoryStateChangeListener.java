/*
 * Callbacks for a category page's pre-pull distance and scroll offset. The scroll callback returns
 * header colour info.
 */
package com.taobao.quatavio.interfaces;

import com.quanoto.android.startup.widget.color.HomeHeadColorBean;

public interface ICategoryStateChangeListener {
    //监听预上拉距离
    void onCategoryPull(float distance);
    //监听当前滚动的 offset
    HomeHeadColorBean onCategoryScroll(float offset);
}

/*
 * Gives the current category's header colour info as a HomeHeadColorBean.
 */
package com.taobao.quatavio.interfaces;

import com.quanoto.android.startup.widget.color.HomeHeadColorBean;

public interface IHomeHeadColor {
    HomeHeadColorBean getCurrentCategoryColorInfo();
}

package com.taobao.quatavio.interfaces;

import com.taobao.quatavio.bean.HomeHeadColorBean;

/**
 * Gives the colour info of the currently shown category.
 */
public interface IHomeHeadColor {
    HomeHeadColorBean getCurrentCategoryColorInfo();
}

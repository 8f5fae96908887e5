package com.taobao.quatavio.interfaces;

import com.taobao.shoppingstreets.bean.HomeHeadColorBean;

/**
 * Gives the colour info of the currently shown category.
 */
public interface IHomeHeadColor {
    HomeHeadColorBean getCurrentCategoryColorInfo();
}

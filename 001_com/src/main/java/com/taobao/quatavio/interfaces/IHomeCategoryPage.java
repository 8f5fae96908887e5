/*
 * Home category page contract: header colour, an int-returning transparency switch, a state
 * listener, a top check and scroll to top.
 */
package com.taobao.quatavio.interfaces;

public interface IHomeCategoryPage extends IHomeHeadColor{
    //设置transparent
    int setTransparentEffect(boolean useTransparent);
    void setCategoryStateChangeListener(ICategoryStateChangeListener categoryStateChangeListener);
    boolean isTop();
    void scrolltoTop();
}

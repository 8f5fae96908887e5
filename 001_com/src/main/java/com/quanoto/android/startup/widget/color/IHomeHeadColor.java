/*
 * Lets a pager fragment report its current header colours to HeadColorHelper.
 */
package com.quanoto.android.startup.widget.color;

public interface IHomeHeadColor {

    HomeHeadColorBean getCurrentCategoryColorInfo();

}

/*
 * Holds the left, top, right and bottom margins and paddings of a helper's range for subclasses to
 * set and read; only the top margin and top padding have public getters.
 */
package com.taobao.android.dxcontainer.vlayout.layout;

import com.taobao.android.dxcontainer.vlayout.LayoutHelper;

/**
 * A layout helper with margins and paddings around its range.
 */
public abstract class MarginLayoutHelper extends LayoutHelper {

    protected int mMarginLeft;
    protected int mMarginTop;
    protected int mMarginRight;
    protected int mMarginBottom;
    protected int mPaddingLeft;
    protected int mPaddingTop;
    protected int mPaddingRight;
    protected int mPaddingBottom;


    public int getMarginTop() {
        return mMarginTop;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }
}

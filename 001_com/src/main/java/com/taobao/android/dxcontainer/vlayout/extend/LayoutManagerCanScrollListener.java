package com.taobao.android.dxcontainer.vlayout.extend;

/**
 * listener for LayoutManager whether can scroll
 */
public interface LayoutManagerCanScrollListener {

    /**
     * return true if LayoutManager can scroll vertically
     * @return
     */
    boolean canScrollVertically();

    /**
     * return true if LayoutManager can scroll horizontally
     * @return
     */
    boolean canScrollHorizontally();
}

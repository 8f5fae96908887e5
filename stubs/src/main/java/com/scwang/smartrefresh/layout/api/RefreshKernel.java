/* Stand-in for the SmartRefreshLayout 1.x API (com.scwang.smartrefresh.layout), which no registry serves; the served 2.x kernel (com.scwang.smart.refresh.layout) does the refreshing. */
package com.scwang.smartrefresh.layout.api;

/** What a header may ask of the layout that holds it. */
public interface RefreshKernel {
    /** Paint the area behind the header in this colour. */
    RefreshKernel requestDrawBackgoundForHeader(int backgroundColor);

    /** Measure the header's height again (its content changed size). */
    RefreshKernel requestRemeasureHeightForHeader();
}

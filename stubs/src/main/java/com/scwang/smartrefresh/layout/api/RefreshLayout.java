/* Stand-in for the SmartRefreshLayout 1.x API (com.scwang.smartrefresh.layout), which no registry serves; the served 2.x kernel (com.scwang.smart.refresh.layout) does the refreshing. */
package com.scwang.smartrefresh.layout.api;

/** A layout that refreshes when pulled down and loads more when pulled up. */
public interface RefreshLayout {
}

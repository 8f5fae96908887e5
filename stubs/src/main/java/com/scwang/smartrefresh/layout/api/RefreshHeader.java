/* Stand-in for the SmartRefreshLayout 1.x API (com.scwang.smartrefresh.layout), which no registry serves; the served 2.x kernel (com.scwang.smart.refresh.layout) does the refreshing. */
package com.scwang.smartrefresh.layout.api;

/** The view shown above the content while it is pulled down. */
public interface RefreshHeader {
}

/* Stand-in for the SmartRefreshLayout 1.x API (com.scwang.smartrefresh.layout), which no registry serves; the served 2.x kernel (com.scwang.smart.refresh.layout) does the refreshing. */
package com.scwang.smartrefresh.layout.constant;

/** How a header moves while the content is pulled: Translate moves it down with the content. */
public enum SpinnerStyle {
    Translate
}

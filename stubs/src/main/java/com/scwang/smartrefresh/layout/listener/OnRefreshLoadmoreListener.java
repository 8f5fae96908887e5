/* Stand-in for the SmartRefreshLayout 1.x API (com.scwang.smartrefresh.layout), which no registry serves; the served 2.x kernel (com.scwang.smart.refresh.layout) does the refreshing. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Hears a refresh (pull down) and a load of more (pull up). */
public interface OnRefreshLoadmoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadmore(RefreshLayout refreshLayout);
}

package com.taobao.shoppingstreets.ui.interfaces;

/**
 * 类描述：下拉刷新、下拉加载更多监听器
 */
public interface OnPullDownListener {
    /**
     * 下拉刷新
     */
    void onRefresh();

    /**
     * 下拉加载更多数据
     */
    void onMore();
}

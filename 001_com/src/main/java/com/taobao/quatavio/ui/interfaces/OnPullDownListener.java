package com.taobao.quatavio.ui.interfaces;

/**
 * 下拉刷新监听
 */
public interface OnPullDownListener {

    /**
     * 刷新操作
     */
    public void onRefresh();

    /**
     * 获取更多操作
     */
    public void onMore();
}

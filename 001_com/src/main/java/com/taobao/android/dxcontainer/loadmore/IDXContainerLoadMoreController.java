package com.taobao.android.dxcontainer.loadmore;

/**
 * 状态控制器
 */

public interface IDXContainerLoadMoreController {

    /**
     * These states are plain ints from 0 to 3, and setViewState takes the same four values.
     */
    public static final int STATE_NORMAL = 0; //默认状态
    public static final int STATE_LOADING = 1; //请求中
    public static final int STATE_NO_MORE = 2; //没有更多数据
    public static final int STATE_FAILED  = 3; //加载失败，请继续点击

    /**
     * 设置状态
     * @param state 取值是 STATE_NORMAL, STATE_LOADING, STATE_NO_MORE, STATE_FAILED
     */
    void setState(int state);

    /**
     * 获取状态值
     * @return
     */
    int getState();
}

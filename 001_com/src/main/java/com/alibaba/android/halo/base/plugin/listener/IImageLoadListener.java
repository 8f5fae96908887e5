package com.alibaba.android.halo.base.plugin.listener;

/**
 * 图片下载的响应接口类。
 */
public interface IImageLoadListener {
    /**
     * 通知结果的回调接口。
     */
    void onHappen(LoadSuccEvent succ, LoadFailEvent fail);
}

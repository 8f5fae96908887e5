package com.quanoto.android.megability_orange_kit.core;

/**
 * 获取远程值的回调
 */
public interface OrangeCallback {
    /**
     * 服务器请求的响应
     *
     * @param isSuccess 是否成功
     * @param result    数据
     */
    void onResponseCallback(boolean isSuccess, String result);
}

package com.taobao.android.favsdk.favinterface;

/**
 * Each callback carries cmd and param, so one listener can serve several calls.
 */
public interface ITBFavCallback {
    /**
     * 方法调用成功
     * @param cmd
     * @param param
     */
    public void onFavSuccess(int cmd, Object param);

    /**
     * 业务失败，例如：商品下架、通过已删除
     * @param cmd
     * @param errorCode
     * @param msg
     * @param param
     */
    public void onFavError(int cmd, String errorCode, String msg, Object param);

    /**
     * 系统错误，例如 token过期、网络不可用
     * @param cmd
     * @param errorCode
     * @param msg
     * @param param
     */
    public void onFavSystemError(int cmd, String errorCode, String msg, Object param);
}

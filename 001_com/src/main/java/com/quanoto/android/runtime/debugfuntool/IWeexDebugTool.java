package com.quanoto.android.runtime.debugfuntool;

public interface IWeexDebugTool {
    /**
     * The result comes back through the callback rather than as a return value.
     */
    void getTemplateByPageFromWeexLocalDebugAsync(String pageUrl, IGetDebugJsBundleCallback callback);

    /**
     * onFailed carries no reason.
     */
    public interface IGetDebugJsBundleCallback {
        /**
         * JS Bundle 获取成功
         *
         * @param jsBundleStr 返回 Bundle 内容
         */
        void onSuccess(String jsBundleStr);

        /**
         * JS Bundle 获取失败
         */
        void onFailed();
    }
}

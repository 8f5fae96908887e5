package com.taobao.pha.core.phacontainer;

/**
 * 页面 Fragment 接口
 */
public interface IPageFragment {

    /**
     * Called when the page is torn down.
     */
    void destroy();

    /**
     * 获取 Fragment Index
     */
    int getPageIndex();

    /**
     * 获取页面的模型
     */
    PHAContainerModel.Page getPageModel();

    /**
     * 获取 webview。
     */
    IWebView getWebView();

    /**
     * 设置页面出现的生命周期回调
     */
    void registerPageAppearListener(OnPageAppearListener listener);

    /**
     * 设置页面消失的生命周期监听
     */
    void registerPageDisappearListener(OnPageDisappearListener listener);

    /**
     * 设置 Fragment Index（页面索引值）
     */
    void setPageIndex(int index);

    /**
     * 将 WebView 设置为不可见
     */
    void setWebViewInVisible();

    /**
     * 将 WebView 设置为可见
     */
    void setWebViewVisible();

    /**
     * 更新页面模型
     */
    void updatePageModel(PHAContainerModel.Page page);

    /**
     * 页面消失接口
     */
    interface OnPageDisappearListener {
        /**
         * Receives the index set through setPageIndex.
         */
        void onDisappear(int index);
    }

    /**
     * 页面出现接口
     */
    interface OnPageAppearListener {
        /**
         * Receives the index set through setPageIndex.
         */
        void onAppear(int index);
    }
}

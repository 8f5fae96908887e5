package com.taobao.weex.ui.view;

public interface IWebView {

    public interface OnErrorListener {
    }

    public interface OnPageListener {
    }
    android.view.View getView();
    void destroy();
    void loadUrl(String a0);
    void reload();
    void goBack();
    void goForward();
    void setShowLoading(boolean a0);
    default void setOnErrorListener(Object a0) {}
    default void setOnPageListener(Object a0) {}
}

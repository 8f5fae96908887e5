/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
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

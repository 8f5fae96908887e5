package com.taobao.weex.ui.view;

import java.util.Map;

/** The web view behind a Weex web component: loading, navigation and the page's events. */
public interface IWebView {

    /** Told when loading the page fails (type "error", with a message). */
    interface OnErrorListener {
        void onError(String type, Object message);
    }

    /** Told as the page loads: its start, its title, and its end with the navigation state. */
    interface OnPageListener {
        void onReceivedTitle(String title);

        void onPageStart(String url);

        void onPageFinish(String url, boolean canGoBack, boolean canGoForward);
    }

    /** Told of a message the page posts to the component. */
    interface OnMessageListener {
        void onMessage(Map<String, Object> message);
    }

    android.view.View getView();

    void destroy();

    void loadUrl(String url);

    void reload();

    void goBack();

    void goForward();

    void setShowLoading(boolean show);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPageListener(OnPageListener listener);

    /** The default drops the page's messages. */
    default void setOnMessageListener(OnMessageListener listener) {
    }

    /** Shows the given HTML source; the default ignores it. */
    default void loadDataWithBaseURL(String source) {
    }

    /** The default sends nothing to the page. */
    default void postMessage(Object message) {
    }
}

/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_plugin.component.webview;

import android.view.View;

import java.util.Map;

/** The web view of the Weex 2 web component. */
public interface IWebView {
    /** Told when a page fails. */
    interface OnErrorListener {
        void onError(String type, Object message);
    }

    /** Told as a page loads. */
    interface OnPageListener {
        void onPageStart(String url);

        void onPageFinish(String url, boolean canGoBack, boolean canGoForward);

        void onReceivedTitle(String title);
    }

    /** Told of the page's messages. */
    interface OnMessageListener {
        void onMessage(Map<String, Object> message);
    }

    View getView();

    void destroy();

    void loadUrl(String url);

    void loadDataWithBaseURL(String data);

    void reload();

    void goBack();

    void goForward();

    void postMessage(Object message);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPageListener(OnPageListener listener);

    void setOnMessageListener(OnMessageListener listener);
}

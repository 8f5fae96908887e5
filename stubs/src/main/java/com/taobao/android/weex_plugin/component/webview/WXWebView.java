/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_plugin.component.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/** The Weex 2 web component's view: hands on to {@link android.webkit.WebView} in a FrameLayout. */
public class WXWebView implements IWebView {
    private FrameLayout root;
    private WebView webView;
    private OnErrorListener onErrorListener;
    private OnPageListener onPageListener;
    private OnMessageListener onMessageListener;

    public WXWebView(Context context, String userAgent) {
        root = new FrameLayout(context);
        webView = new WebView(context);
        if (!TextUtils.isEmpty(userAgent)) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (onPageListener != null) {
                    onPageListener.onPageStart(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (onPageListener != null) {
                    onPageListener.onPageFinish(url, view.canGoBack(), view.canGoForward());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (onErrorListener != null && request != null && request.isForMainFrame()) {
                    onErrorListener.onError("error", error == null ? null : String.valueOf(error.getDescription()));
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (onPageListener != null) {
                    onPageListener.onReceivedTitle(title);
                }
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void destroy() {
        if (webView != null) {
            root.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void loadDataWithBaseURL(String data) {
        if (webView != null && data != null) {
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void goForward() {
        if (webView != null && webView.canGoForward()) {
            webView.goForward();
        }
    }

    /** Posts the message to the page's window (as a JSON value). */
    @Override
    public void postMessage(Object message) {
        if (webView != null) {
            Object json = org.json.JSONObject.wrap(message);
            String value = json instanceof String ? org.json.JSONObject.quote((String) json) : String.valueOf(json);
            webView.evaluateJavascript("window.postMessage(" + value + ", '*');", null);
        }
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnPageListener(OnPageListener listener) {
        onPageListener = listener;
    }

    @Override
    public void setOnMessageListener(OnMessageListener listener) {
        onMessageListener = listener;
    }
}

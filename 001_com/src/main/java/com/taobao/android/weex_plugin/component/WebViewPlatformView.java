/*
 * Hosts a WXWebView as a Weex platform view and bridges events in both directions. The constructor
 * wires the web view's error, page and message listeners to fireEvent, turning callbacks into
 * "pagestart", "pagefinish", "receivedtitle", "message" or the error's own type. JS methods and
 * the "src" prop drive navigation back into the web view. dispose tears the web view down after
 * the base class has disposed.
 */
package com.taobao.android.weex_plugin.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;
import com.taobao.android.weex_plugin.component.webview.IWebView;
import com.taobao.android.weex_plugin.component.webview.WXWebView;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.HashMap;
import java.util.Map;

/** WebView platform view. */
public class WebViewPlatformView extends WeexPlatformView {
    private FrameLayout mRootView;
    private IWebView mWebView;

    public WebViewPlatformView(Context context, int mInstanceId) {
        super(context, mInstanceId);
        // Passed to WXWebView as its user agent argument.
        String ua = "";
        mWebView = new WXWebView(context, ua);
        // The web view's own view serves as the root and must be a FrameLayout, otherwise the cast
        // throws ClassCastException.
        mRootView = (FrameLayout) mWebView.getView();
        mWebView.setOnErrorListener(
                new IWebView.OnErrorListener() {
                    @Override
                    public void onError(String type, Object errorInfo) {
                        // The error type string is used directly as the event name, with errorInfo
                        // as the payload.
                        fireEvent(type, errorInfo);
                    }
                });
        mWebView.setOnPageListener(
                new IWebView.OnPageListener() {
                    @Override
                    public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
                        // The payload carries the url plus navigation flags, for example {url,
                        // canGoBack: true, canGoForward: false} after following one link from the
                        // first page.
                        Map<String, Object> map = new HashMap<>();
                        map.put("url", url);
                        map.put("canGoBack", canGoBack);
                        map.put("canGoForward", canGoForward);
                        fireEvent("pagefinish", map);
                    }

                    @Override
                    public void onPageStart(String url) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("url", url);
                        fireEvent("pagestart", map);
                    }

                    @Override
                    public void onReceivedTitle(String title) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("title", title);
                        fireEvent("receivedtitle", map);
                    }
                });
        mWebView.setOnMessageListener(
                new IWebView.OnMessageListener() {
                    @Override
                    public void onMessage(Map<String, Object> msg) {
                        // The message map is forwarded unchanged as the payload of a "message"
                        // event.
                        fireEvent("message", msg);
                    }
                });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /**
     * Returns the field as it is, so the result is null only when the field is null.
     */
    private IWebView getWebView() {
        if (mWebView != null) {
            return mWebView;
        }
        return null;
    }

    private void loadDataWithBaseURL(String url) {
        getWebView().loadDataWithBaseURL(url);
    }

    private void loadUrl(String url) {
        getWebView().loadUrl(url);
    }

    // *** JSMethod start ***

    @JSMethod
    public void goBack() {
        getWebView().goBack();
    }

    @JSMethod
    public void goForward() {
        getWebView().goForward();
    }

    @JSMethod
    public void postMessage(Object msg) {
        getWebView().postMessage(msg);
    }

    @JSMethod
    public void reload() {
        getWebView().reload();
    }

    // *** JSMethod end ***

    // *** @WXComponentProp start ***

    @WXComponentProp(name = "src")
    public void setUrl(String url) {
        // A null or empty url is ignored, so setting src to "" leaves the current page loaded.
        if (TextUtils.isEmpty(url) || getWebView() == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    // *** @WXComponentProp end ***

    @Override
    public void dispose() {
        // Base disposal runs first. Child views are then removed from the root and the web view is
        // destroyed, both only when the root exists.
        super.dispose();
        if (mRootView != null) {
            mRootView.removeAllViews();
            if (mWebView != null) mWebView.destroy();
        }
    }
}

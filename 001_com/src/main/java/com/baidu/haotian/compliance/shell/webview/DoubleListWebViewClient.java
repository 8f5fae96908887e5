/*
 * A WebViewClient for DoubleListActivity that swaps between the activity's error view and its web
 * view. Starting a page shows the web view. A load error shows the error view, through the old
 * callback below API 23 and through the request-based callback from API 23 on. Link clicks load in
 * the same web view.
 */
package com.baidu.haotian.compliance.shell.webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.haotian.compliance.xclient.privacycontrol.ui.DoubleListActivity;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class DoubleListWebViewClient extends WebViewClient {
    public final DoubleListActivity activity;

    public DoubleListWebViewClient(DoubleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // Hides any error left from an earlier failed load, so a retry or new link shows the page
        // again.
        activity.errorView.setVisibility(View.INVISIBLE);
        activity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // 6.0以上的系统错误回调通过 onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) 处理
        if (Build.VERSION.SDK_INT >= 23) {
            return;
        }
        activity.errorView.setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Only main-frame failures swap the views, so a failed image or script leaves the page
        // visible.
        if (webResourceRequest.isForMainFrame()) {
            activity.errorView.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The URL is passed to JSHookAop first and then loaded into the activity's webView, not
        // the webView argument.
        JSHookAop.loadUrl(activity.webView, url);
        activity.webView.loadUrl(url);
        // Returning true stops the WebView from handling the URL itself, because it was loaded
        // above.
        return true;
    }
}

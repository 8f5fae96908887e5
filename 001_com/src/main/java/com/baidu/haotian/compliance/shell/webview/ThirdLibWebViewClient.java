/*
 * A WebViewClient for ThirdLibActivity. It shows the error view or the web view in the same way as
 * the double-list client. Plain http links are sent to an external app when the platform forbids
 * cleartext traffic. Every other link loads in the activity's own web view.
 */
package com.baidu.haotian.compliance.shell.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.security.NetworkSecurityPolicy;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.haotian.compliance.xclient.privacycontrol.ui.ThirdLibActivity;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class ThirdLibWebViewClient extends WebViewClient {
    public final ThirdLibActivity activity;

    public ThirdLibWebViewClient(ThirdLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        activity.errorView.setVisibility(View.INVISIBLE);
        // Clears any earlier error display so each new page starts visible.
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
        // Subresource failures are ignored so a page with one broken image still shows.
        if (webResourceRequest.isForMainFrame()) {
            activity.errorView.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.startsWith("http://") && Build.VERSION.SDK_INT >= 23 && !NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted()) {
            // 不允许明文流量时交给外部浏览器打开
            try {
                Uri uri = Uri.parse(url);
                // If no app handles the VIEW intent, the exception is swallowed and the link
                // simply does nothing.
                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (Throwable t) {}
        } else {
            JSHookAop.loadUrl(activity.webView, url);
            activity.webView.loadUrl(url);
        }
        // Always true, so the WebView never navigates on its own, whichever branch ran.
        return true;
    }
}

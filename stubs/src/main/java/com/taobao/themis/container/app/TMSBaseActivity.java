/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.container.app;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen of the Themis container showing the page of its intent's URL. Web pages load in a
 * platform web view; other pages (Weex, mini-apps) have no engine here and show as a blank page.
 */
public class TMSBaseActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getPageURL();
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            webView.loadUrl(url);
        }
    }

    /** The URL of the page (the intent's data), or null. */
    public String getPageURL() {
        Uri data = getIntent() == null ? null : getIntent().getData();
        return data == null ? null : data.toString();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

/* Stand-in for the browser SDK (com.taobao.browser.*): hands on to android.webkit.WebView. See README. */
package com.taobao.browser.webview;

import android.content.Context;

import java.lang.ref.WeakReference;

/** The browser's page callbacks; keeps the context it was made with (weakly). */
public class BrowserCommonUCWebViewClient extends com.uc.webview.export.WebViewClient {
    protected WeakReference<Context> mContext;

    public BrowserCommonUCWebViewClient(Context context) {
        mContext = new WeakReference<>(context);
    }
}

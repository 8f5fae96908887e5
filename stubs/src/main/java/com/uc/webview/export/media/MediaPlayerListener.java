/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.export.media;

public interface MediaPlayerListener {
    void onMessage(String a0, int a1, int a2, Object a3);
}

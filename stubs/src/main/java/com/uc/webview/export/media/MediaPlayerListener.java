/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.export.media;

/** Hears a webview media player's named messages. */
public interface MediaPlayerListener {
    void onMessage(String what, int arg1, int arg2, Object obj);
}

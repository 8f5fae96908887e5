/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.export.media;

public class MediaPlayer {
    public void setListener(Object a0) {}
    public Object execute(String a0, int a1, int a2, Object a3) { return null; }
}

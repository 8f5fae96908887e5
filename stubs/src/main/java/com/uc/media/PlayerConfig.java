/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.media;

public class PlayerConfig {
    public Object id;
    public Object surfaceless;
}

/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.core.rename.androidx.appcompat.widget;

public class o {
    public static StringBuilder a(String a0) { return null; }
}

/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base;

/**
 * The table the UC setting keys are read from. The SDK's own table is not here; its entries stay
 * unset (null), so every key read from it is null.
 */
public class f {
    public static final String[] a = new String[227];
}

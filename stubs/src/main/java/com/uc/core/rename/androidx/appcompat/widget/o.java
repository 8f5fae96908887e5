/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.core.rename.androidx.appcompat.widget;

/** String helper of the UC core. */
public class o {
    /** A new builder starting with the text. */
    public static StringBuilder a(String text) {
        return new StringBuilder(text);
    }
}

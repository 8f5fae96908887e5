/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.core.rename.androidx.core.graphics;

/** String helper of the UC core. */
public class c {
    /** The three texts joined. */
    public static String a(String first, String second, String third) {
        return first + second + third;
    }
}

/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base;

public class UCKnownException extends RuntimeException {
    public UCKnownException(String message) {
        super(message);
    }

    public UCKnownException(String message, Throwable cause) {
        super(message, cause);
    }

}

/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel;

public class TMSError extends RuntimeException {
    public TMSError(String message) {
        super(message);
    }

    public TMSError(String message, Throwable cause) {
        super(message, cause);
    }

}

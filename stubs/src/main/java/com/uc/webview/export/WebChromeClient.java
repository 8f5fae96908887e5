/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.export;

import android.webkit.ConsoleMessage;

/** The chrome callbacks of a UC {@link WebView}; each does what the platform's default does. */
public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    /** Denies, as the platform does by default. */
    public void onPermissionRequest(PermissionRequest request) {
        request.deny();
    }
}

/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.export;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

/** The chrome callbacks of a UC {@link WebView}; each does what the platform's default does. */
public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    /** Called when a page's file input asks for a file of the accept type; answers no file. */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
        callback.onReceiveValue(null);
    }

    /** Denies, as the platform does by default. */
    public void onPermissionRequest(PermissionRequest request) {
        request.deny();
    }
}

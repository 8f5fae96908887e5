/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.launchboost.util;

public class LaunchBoostException extends RuntimeException {
    public LaunchBoostException() {
    }
    public LaunchBoostException(String a0) {
    }
    public LaunchBoostException(String a0, Throwable a1) {
    }
}

/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.launchboost.lib.reporter;

public interface BoostReporter {
    void onWriteProfileResult(int a0, String a1, long a2, long a3);
    void onCompileProfileResult(boolean a0, String a1, long a2, long a3);
}

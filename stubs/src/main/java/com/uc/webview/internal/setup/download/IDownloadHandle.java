/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.internal.setup.download;

public class IDownloadHandle {

    public static class Client {

    public Object onStart(String a0) { return null; }
    public Object onSuccess(java.io.File a0, long a1, long a2) { return null; }
    public Object onFailed(com.uc.webview.base.UCKnownException a0) { return null; }
}

    public static class Instance {
    }
    public Object setUrl(String a0) { return null; }
}

/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base;

public interface SdkGlobalSettings {

    public interface Interface {

    Object isAccessible(int a0, String a1);
    Object get(int a0);
    Object set(int a0, String a1);
    Object getModified();
}
}

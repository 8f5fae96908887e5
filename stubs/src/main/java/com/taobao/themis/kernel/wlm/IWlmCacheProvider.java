/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.wlm;

public interface IWlmCacheProvider {
    boolean isWlmCacheEnabled();
    byte[] getWlmCacheBytes(String a0);
    void triggerLazyDownload(String a0);
}

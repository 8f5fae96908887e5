/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.wlm;

public class WlmCacheProviderHolder {
    public static com.taobao.themis.kernel.wlm.IWlmCacheProvider getProvider() { return null; }
}

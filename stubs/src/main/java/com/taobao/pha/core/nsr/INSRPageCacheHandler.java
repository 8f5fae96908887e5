/* Stand-in for the PHA container SDK (com.taobao.pha.*): pages hand on to android.webkit.WebView. See README. */
package com.taobao.pha.core.nsr;

public interface INSRPageCacheHandler {
    void getPageCache(String a0, com.taobao.pha.core.IDataCallback<String> a1);
}

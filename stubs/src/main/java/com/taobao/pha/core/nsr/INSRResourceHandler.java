/* Stand-in for the PHA container SDK (com.taobao.pha.*): pages hand on to android.webkit.WebView. See README. */
package com.taobao.pha.core.nsr;

public interface INSRResourceHandler {
    void getResource(String a0, String a1, com.taobao.pha.core.IDataCallback<String> a2);
}

/* Stand-in for the PHA container SDK (com.taobao.pha.*): pages hand on to android.webkit.WebView. See README. */
package com.taobao.pha.core.rescache;

public interface IResCacheHandler {
    String getResCacheItemExternal(String a0, String a1);
}

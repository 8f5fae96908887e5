/* Stand-in for the PHA container SDK (com.taobao.pha.*): pages hand on to android.webkit.WebView. See README. */
package com.taobao.pha.core.nsr;

public interface INSRDataHandler {
    void getData(String a0, com.taobao.pha.core.IDataCallback<Object> a1);
}

/* Stand-in for the PHA container SDK (com.taobao.pha.*): pages hand on to android.webkit.WebView. See README. */
package com.taobao.pha.core;

public interface IPHAMonitorHandler {
    void commitData(String a0);
    void setData(String a0, String a1, Object a2);
}

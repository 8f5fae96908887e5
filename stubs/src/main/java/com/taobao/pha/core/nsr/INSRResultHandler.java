/* Stand-in for the PHA container SDK (com.taobao.pha.*): pages hand on to android.webkit.WebView. See README. */
package com.taobao.pha.core.nsr;

public interface INSRResultHandler {
    String onResult(Object a0, String a1);
}

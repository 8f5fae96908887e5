/* Stand-in for the PHA container SDK (com.taobao.pha.*): pages hand on to android.webkit.WebView. See README. */
package com.taobao.pha.core.nsr;

public interface INSRConfig {
    boolean enableRT(android.net.Uri a0);
}

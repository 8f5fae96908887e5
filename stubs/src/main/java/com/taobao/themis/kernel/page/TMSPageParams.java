/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.page;

import java.util.HashMap;
import java.util.Map;

/** What a page was opened with; extraParams carries the container's own marks. */
public class TMSPageParams {
    public final Map<String, Object> extraParams = new HashMap<>();
}

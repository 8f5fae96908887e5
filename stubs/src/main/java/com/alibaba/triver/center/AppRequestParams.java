/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.center;

import java.util.Map;

/** One app-info request: the main app (id, version), more apps by id (id to version) and the page URL. */
public class AppRequestParams {
    public android.util.Pair<String, String> mainRequest;
    public String oriUrl;
    public Object extras;
    public Object getRequests() { return null; }
    public Map<String, String> extRequest;
}

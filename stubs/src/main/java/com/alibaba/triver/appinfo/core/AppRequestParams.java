/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.appinfo.core;

import android.os.Bundle;
import android.util.Pair;

import java.util.Map;

/** One app-info request: the main app (id, version), more apps by id, the page URL and start params. */
public class AppRequestParams {
    public Pair<String, String> mainRequest;
    public String oriUrl;
    public Map<String, String> extRequest;
    public Bundle startParams;
}

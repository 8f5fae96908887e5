/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.center;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One app-info request: the main app (id, version), more apps by id (id to version) and the page URL. */
public class AppRequestParams {
    public android.util.Pair<String, String> mainRequest;
    public String oriUrl;
    public Bundle extras;
    public Map<String, String> extRequest;

    /** Every app asked for, the main one first, each as {"appId", "version"}. */
    public List<Map<String, String>> getRequests() {
        List<Map<String, String>> requests = new ArrayList<>();
        if (mainRequest != null) {
            requests.add(request(mainRequest.first, mainRequest.second));
        }
        if (extRequest != null) {
            for (Map.Entry<String, String> e : extRequest.entrySet()) {
                requests.add(request(e.getKey(), e.getValue()));
            }
        }
        return requests;
    }

    private static Map<String, String> request(String appId, String version) {
        Map<String, String> request = new HashMap<>();
        request.put("appId", appId);
        request.put("version", version);
        return request;
    }
}

/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.app.api.mtop;

import java.util.HashMap;
import java.util.Map;

/** A gateway request of a mini app: its api, version, whether it needs a signed-in user, and its data. */
public class SendMtopParams {
    public final Map<String, String> dataMap = new HashMap<>();

    public void addData(String key, String value) {
        dataMap.put(key, value);
    }
    public String api;
    public boolean needLogin;
    public String v;
    public SendMtopParams(Object appId, Object startParams) {
    }
}

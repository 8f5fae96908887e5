/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.model;

import android.os.Bundle;

import java.util.Map;

/** What a request names: its api and version, the app it is for, and its business parameters. */
public abstract class RequestParams {
    public String api;
    public String version;
    public String appId;
    public Bundle extras;

    /** The business parameters, sent as the request's data. */
    public abstract Map<String, Object> toMap();
}

/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.net;

import java.util.HashMap;
import java.util.Map;

/** An HTTP request of the search core: its URL, method and form params. */
public class HttpNetRequest {

    private final String mUrl;
    private final boolean mPost;
    private final Map<String, String> mParams;

    private HttpNetRequest(String url, boolean post, Map<String, String> params) {
        mUrl = url;
        mPost = post;
        mParams = params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    public static HttpNetRequest createPostRequest(String url, Map<String, String> params) {
        return new HttpNetRequest(url, true, params);
    }

    public String getUrl() {
        return mUrl;
    }
}

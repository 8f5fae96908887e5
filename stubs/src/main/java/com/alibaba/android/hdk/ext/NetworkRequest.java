/* Stand-in for the page debugging kit (com.alibaba.android.hdk.ext): keeps what pages report. See README. */
package com.alibaba.android.hdk.ext;

import com.alibaba.fastjson.JSONObject;

/** One request a page sent, as the debugging kit records it. */
public class NetworkRequest {
    public final String type;
    public final String apiName;
    public final JSONObject header;
    public final JSONObject params;
    public final JSONObject responseHeader;
    public final JSONObject responseBody;
    public final String time;

    public NetworkRequest(String type, String apiName, JSONObject header, JSONObject params,
                          JSONObject responseHeader, JSONObject responseBody, String time) {
        this.type = type;
        this.apiName = apiName;
        this.header = header;
        this.params = params;
        this.responseHeader = responseHeader;
        this.responseBody = responseBody;
        this.time = time;
    }
}

/* Stand-in for the Taobao ability kit (com.taobao.android.tbabilitykit): no DinamicX pop-up engine; a pop-up request is answered as not shown. See README. */
package com.taobao.android.tbabilitykit.dx.pop;

import com.alibaba.fastjson.JSONObject;

/** The parameters of a DinamicX pop-up, as the page sent them. */
public class TAKDxPopParams {
    private final JSONObject params;

    public TAKDxPopParams(JSONObject params) {
        this.params = params == null ? new JSONObject() : params;
    }
}

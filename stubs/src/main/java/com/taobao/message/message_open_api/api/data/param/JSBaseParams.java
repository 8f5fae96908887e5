/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api.api.data.param;

import com.alibaba.fastjson.JSONObject;

/** The account (identifier) and data source every open API call names. */
public class JSBaseParams {
    public String identifier;
    public String dataSource;

    public static JSBaseParams obtain(JSONObject param) {
        JSBaseParams p = new JSBaseParams();
        if (param != null) {
            p.identifier = param.getString("identifier");
            p.dataSource = param.getString("dataSource");
            if (p.dataSource == null) {
                p.dataSource = param.getString("type");
            }
        }
        return p;
    }
}

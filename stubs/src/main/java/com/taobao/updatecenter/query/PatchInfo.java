/* Stand-in for the Taobao update center (com.taobao.updatecenter.*): keeps what it is given, installs nothing. See README. */
package com.taobao.updatecenter.query;

import com.alibaba.fastjson.JSONObject;

/**
 * A hot patch as the update server describes it: the description is kept as given.
 */
public class PatchInfo {
    private final JSONObject data;

    private PatchInfo(JSONObject data) {
        this.data = data;
    }

    /** The patch described by the JSON, or null for none. */
    public static PatchInfo create(JSONObject data) {
        return data == null ? null : new PatchInfo(data);
    }
}

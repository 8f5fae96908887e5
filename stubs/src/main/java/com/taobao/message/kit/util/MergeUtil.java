/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import com.alibaba.fastjson.JSONObject;

/** Merges JSON objects. */
public final class MergeUtil {
    public static final MergeUtil INSTANCE = new MergeUtil();

    private MergeUtil() {
    }

    /** Puts every entry of source into target; nested objects present in both are merged. */
    public void mergeJSONObject(JSONObject target, JSONObject source) {
        if (target == null || source == null) {
            return;
        }
        for (String key : source.keySet()) {
            Object s = source.get(key);
            Object t = target.get(key);
            if (s instanceof JSONObject && t instanceof JSONObject) {
                mergeJSONObject((JSONObject) t, (JSONObject) s);
            } else {
                target.put(key, s);
            }
        }
    }
}

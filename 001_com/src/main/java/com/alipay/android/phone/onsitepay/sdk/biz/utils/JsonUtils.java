/*
 * Parses a JSON string into a JSONObject, logging the input and returning null when parsing fails.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON 工具类 */
public class JsonUtils {
    private static final String TAG = "[JsonUtils]";

    public static JSONObject parseJson(String jsonStr) {
        // 空对象 返回 空JSONObject
        if ("\"{}\"".equals(jsonStr) || "{}".equals(jsonStr)) {
            return new JSONObject();
        }
        LogUtils.info(TAG, "[parseJson] jsonStr: " + jsonStr);
        JSONObject result = null;
        try {
            result = new JSONObject(jsonStr);
        } catch (JSONException e) {
            LogUtils.error(TAG, "[parseJson] Failed to parse jsonStr: " + jsonStr, e);
        }
        return result;
    }
}

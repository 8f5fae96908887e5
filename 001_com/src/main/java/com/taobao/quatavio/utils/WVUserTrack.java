/*
 * Parses each page call's JSON, fails the call through the callback when no event id can be read,
 * flattens args into key=value strings, and commits one event before reporting success. The action
 * name only reaches the debug log, so every action is handled alike.
 */
package com.taobao.quatavio.utils;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The web pages' tracking bridge ("WVTBUserTrack"): every call commits one tracking event, given as
 * JSON {pageName, eventId, arg1, arg2, arg3, args: {key: value}}. A call without an event id fails.
 */
public class WVUserTrack extends WVApiPlugin {

    private static final String TAG = "WVUserTrack";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        JSONObject json;
        try {
            json = TextUtils.isEmpty(params) ? null : JSON.parseObject(params);
        } catch (Exception e) {
            json = null;
        }
        // Empty or unparsable parameters arrive here as a null json. True is still returned, since
        // the call was handled and its failure goes back through callback.error.
        if (json == null || json.getInteger("eventId") == null) {
            LogUtil.logD(TAG, action + ": no event id in " + params);
            callback.error();
            return true;
        }
        List<String> kvs = new ArrayList<String>();
        JSONObject args = json.getJSONObject("args");
        if (args != null) {
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                // Entries with null values are skipped: {"a":1,"b":null} gives ["a=1"].
                if (entry.getValue() != null) {
                    kvs.add(entry.getKey() + "=" + entry.getValue());
                }
            }
        }
        TBS.Ext.commitEvent(json.getString("pageName"), json.getInteger("eventId"), json.getString("arg1"),
                json.getString("arg2"), json.getString("arg3"), kvs.toArray(new String[0]));
        callback.success();
        return true;
    }
}

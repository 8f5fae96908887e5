/*
 * Map from a key to a list of rule objects, whose put overloads append to the existing array for
 * that key instead of replacing it.
 */
package com.alibaba.android.halo.base.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class RulesMap extends HashMap<String, JSONArray> {
    public JSONArray put(String key, JSONObject data) {
        JSONArray arr = new JSONArray();
        if (this.containsKey(key)) {
            arr = get(key);
        }
        arr.add(data);
        // Returns the previous array, which is the same instance when the key already existed.
        return super.put(key, arr);
    }

    @Override
    public JSONArray put(String key, JSONArray data) {
        JSONArray arr = new JSONArray();
        if (this.containsKey(key)) {
            arr = get(key);
        }
        arr.addAll(data);
        return super.put(key, arr);
    }
}

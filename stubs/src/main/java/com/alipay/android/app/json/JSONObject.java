/* Stand-in for the pay SDK's JSON object (com.alipay.android.app.json.JSONObject): over org.json, without checked exceptions. See README. */
package com.alipay.android.app.json;

import org.json.JSONException;

import java.util.Iterator;

/** A JSON object whose reads answer defaults instead of throwing, and whose parse failures are unchecked. */
public class JSONObject {

    private final org.json.JSONObject json;

    /** Parses text; IllegalArgumentException when it is not a JSON object. */
    public JSONObject(String text) {
        try {
            json = new org.json.JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public JSONObject(org.json.JSONObject json) {
        this.json = json == null ? new org.json.JSONObject() : json;
    }

    public boolean has(String name) {
        return json.has(name);
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    /** The value as text; "" when missing. */
    public String getString(String name) {
        return json.optString(name, "");
    }

    public String optString(String name) {
        return json.optString(name);
    }

    public String optString(String name, String fallback) {
        return json.optString(name, fallback);
    }

    public int optInt(String name) {
        return json.optInt(name);
    }

    public JSONObject optJSONObject(String name) {
        org.json.JSONObject o = json.optJSONObject(name);
        return o == null ? null : new JSONObject(o);
    }

    public String toJSONString() {
        return json.toString();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}

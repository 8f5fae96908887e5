/*
 * Algorithm parameters read from the item's JSON. append inserts a media URL into the param JSON
 * at the location named by inputParamKey.
 */
package com.taobao.taopai.business.cloudcompositor.request;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class CloudComposeParams {

    public String source;

    public String param;
    public String inputParamKey;
    public String type;

    /**
     * Example: key "a" sets param's "a" to url. Key "a.b" replaces "a" with a new object {"b":
     * url}, dropping any existing fields of "a". Keys with three or more parts leave param
     * unchanged. A JSON error returns "".
     */
    public String append(String url) {
        try {
            String[] keys = inputParamKey.split("\\.");

            JSONObject jsonObject = new JSONObject(param);
            if (keys.length == 1) {
                jsonObject.put(keys[0], url);
            } else if(keys.length == 2) {
                JSONObject keyZero = new JSONObject();
                keyZero.put(keys[1], url);
                jsonObject.put(keys[0], keyZero);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}

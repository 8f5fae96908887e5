/* Stand-in for the Alipay inside SDK's copy of org.json (org.json.alipay.inside): the platform's org.json JSONArray. */
package org.json.alipay.inside;

import org.json.JSONException;

public class JSONArray extends org.json.JSONArray {
    public JSONArray(String json) throws JSONException {
        super(json);
    }
}

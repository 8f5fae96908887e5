/* Stand-in for the Alipay inside SDK's copy of org.json (org.json.alipay.inside): the platform's org.json JSONObject. */
package org.json.alipay.inside;

import org.json.JSONException;

public class JSONObject extends org.json.JSONObject {
    public JSONObject(String json) throws JSONException {
        super(json);
    }
}

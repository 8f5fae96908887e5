/* Stand-in for the mobile security authenticator framework (com.alipay.security.mobile.auth): no authenticator service. See README. */
package com.alipay.security.mobile.auth.message;

import com.fido.android.framework.agent.api.OstpIn;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the FIDO client request for an authenticator message. */
public class OstpMessage {

    /** A request carrying data, the policy-only flag and extra (omitted when null) as JSON. */
    public OstpIn createMessage(String data, boolean checkPolicyOnly, String extra) {
        JSONObject o = new JSONObject();
        try {
            o.put("data", data == null ? "" : data);
            o.put("checkPolicyOnly", checkPolicyOnly);
            if (extra != null) {
                o.put("extra", extra);
            }
        } catch (JSONException e) {
            // keys and values are plain
        }
        return new OstpIn(o.toString());
    }
}

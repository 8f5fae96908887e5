/* Stand-in for the real-person verification SDK (com.alibaba.security.*): no face is verified; requests go to the mtop stand-in. See README. */
package com.alibaba.security.rp.scanface;

import com.alibaba.security.biometrics.AuthContext;

import org.json.JSONObject;

public interface RpCallback {
    void onSuccess(AuthContext context, JSONObject data);

    void onError(AuthContext context, JSONObject data);
}

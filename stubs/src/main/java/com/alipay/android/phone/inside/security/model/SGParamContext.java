/* Stand-in for the inside SDK's signing parameters (com.alipay.android.phone.inside.security.model.SGParamContext). See README. */
package com.alipay.android.phone.inside.security.model;

import com.alibaba.wireless.security.open.SecurityGuardParamContext;

import java.util.HashMap;
import java.util.Map;

/** What to sign (app key, request type, parameters), handed to Security Guard through adapter(). */
public class SGParamContext {

    public String appKey;
    public int requestType;
    public Map<String, String> paramMap = new HashMap<>();

    /** The same values as a Security Guard parameter context. */
    public SecurityGuardParamContext adapter() {
        SecurityGuardParamContext c = new SecurityGuardParamContext();
        c.appKey = appKey;
        c.requestType = requestType;
        if (paramMap != null) {
            c.paramMap.putAll(paramMap);
        }
        return c;
    }
}

/* Stand-in for the Security Guard SDK (com.alibaba.wireless.security.open): a device without the secure element; stores keep values in memory, keys and signatures are absent. */
package com.alibaba.wireless.security.open;

import java.util.HashMap;
import java.util.Map;

/** What to sign: the app key, the request type and its parameters. */
public class SecurityGuardParamContext {
    public String appKey;
    public int requestType;
    public Map<String, String> paramMap = new HashMap<>();
}

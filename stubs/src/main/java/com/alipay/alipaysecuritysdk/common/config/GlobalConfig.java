/* Stand-in for the security SDK configuration (com.alipay.alipaysecuritysdk.common.config). See README. */
package com.alipay.alipaysecuritysdk.common.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** The server's switches for the security SDK: with no remote config, each switch is the caller's default. */
public class GlobalConfig {
    /** The switch's JSON: the default given, parsed. */
    public static JSONObject getGlobalSwitchJson(String key, String defaultJson) {
        return JSON.parseObject(defaultJson);
    }
}

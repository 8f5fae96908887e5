/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.config;

import java.util.HashMap;
import java.util.Map;

/** The config managers: one global, one per account. */
public class ConfigMgr {
    private static final ConfigMgr GLOBAL = new ConfigMgr();
    private static final Map<String, ConfigMgr> PERSONAL = new HashMap<>();

    private final ConfigBiz configBiz = new ConfigBiz();

    public static ConfigMgr getGlobalConfigMgr() {
        return GLOBAL;
    }

    public static synchronized ConfigMgr getPersonalConfigMgr(String identifier) {
        ConfigMgr m = PERSONAL.get(identifier);
        if (m == null) {
            m = new ConfigMgr();
            PERSONAL.put(identifier, m);
        }
        return m;
    }

    public ConfigBiz getConfigBiz() {
        return configBiz;
    }
}

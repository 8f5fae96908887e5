/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit;

import com.taobao.message.kit.apmmonitor.toolbox.SamplingManager;

/** Configuration by group and key, read through {@link ConfigManager}'s provider. */
public class ConfigurableInfoManager {
    private static final ConfigurableInfoManager INSTANCE = new ConfigurableInfoManager();

    public static ConfigurableInfoManager getInstance() {
        return INSTANCE;
    }

    public <T> T getConfig(String group, String key, T defValue) {
        return ConfigManager.getInstance().getConfigurableInfoProvider().getConfig(group, key, defValue);
    }

    /** Whether this device falls in a sample of the given rate (parts of 10000), as configured by key. */
    public boolean isSamplingRate(String key, long rate) {
        return SamplingManager.getInstance().shouldAct((int) Math.max(0, Math.min(rate, 10000)), 10000, false);
    }
}

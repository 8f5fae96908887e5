package com.taobao.message.kit.config;

import com.taobao.orange.OrangeConfig;

/**
 * Switches of the message pages, read from the remote config: business switches from the
 * "mpm_business_switch" namespace, data-layer switches from "mpm_data_switch". A key the config
 * does not hold gives the caller's default.
 */
public class ConfigCenterManager {

    public static final String BUSINESS_NAMESPACE = "mpm_business_switch";

    public static final String DATA_NAMESPACE = "mpm_data_switch";

    public static String getBusinessConfig(String key, String defaultValue) {
        return getConfig(BUSINESS_NAMESPACE, key, defaultValue);
    }

    public static String getDataConfig(String key, String defaultValue) {
        return getConfig(DATA_NAMESPACE, key, defaultValue);
    }

    private static String getConfig(String namespace, String key, String defaultValue) {
        try {
            String value = OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}

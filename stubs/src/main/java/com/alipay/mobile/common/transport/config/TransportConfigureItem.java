/* Stand-in for the Alipay mobile network SDK (com.alipay.mobile.common.transport): a switch of the network configuration, with its config name and default value. */
package com.alipay.mobile.common.transport.config;

public enum TransportConfigureItem {
    /** Whether CDN requests may use IPv6 ("1") or not ("0"). */
    CDN_USE_IPV6("cdn_use_ipv6", "0");

    private final String configName;
    private final String defaultValue;

    TransportConfigureItem(String configName, String defaultValue) {
        this.configName = configName;
        this.defaultValue = defaultValue;
    }

    public String getConfigName() {
        return configName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}

/* Stand-in for the Alipay mobile network SDK (com.alipay.mobile.common.transport): the network configuration: each item's value as set or updated here, else its default; no config server is reached. */
package com.alipay.mobile.common.transport.config;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransportConfigureManager {
    private static final TransportConfigureManager INSTANCE = new TransportConfigureManager();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static TransportConfigureManager getInstance() {
        return INSTANCE;
    }

    public void setValue(TransportConfigureItem item, String value) {
        values.put(item.getConfigName(), value);
    }

    public String getStringValue(TransportConfigureItem item) {
        String value = values.get(item.getConfigName());
        return value == null ? item.getDefaultValue() : value;
    }

    /** Takes the given config names and values (as a config push of the business would). */
    public void updateConfig(Context context, Map<String, String> configs, String business) {
        values.putAll(configs);
    }
}

/*
 * Reads string settings from OrangeConfig under one namespace, "taopai" by default, as a
 * key-to-value Function.
 */
package com.taobao.taopai.business.session;

import com.taobao.orange.OrangeConfig;
import com.taobao.tixel.api.function.Function;

/**
 * orange配置的通用功能
 */
class OrangeSourceBase implements Function<String, String> {
    private final OrangeConfig config;

    static final public String DEFAULT_NAMESPACE = "taopai";
    private final String namespace;

    public OrangeSourceBase() {
        this(OrangeConfig.getInstance());
    }

    public OrangeSourceBase(OrangeConfig config) {
        this(config, DEFAULT_NAMESPACE);
    }

    public OrangeSourceBase(OrangeConfig config, String namespace) {
        this.config = config;
        this.namespace = namespace;
    }

    @Override
    public String apply(String key) {
        // A null fallback lets a missing key reach callers as null.
        return config.getConfig(namespace, key, null);
    }
}

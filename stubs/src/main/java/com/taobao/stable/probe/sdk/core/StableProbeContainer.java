/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The registered services, by the type they were registered as. */
public class StableProbeContainer {
    private static final StableProbeContainer INSTANCE = new StableProbeContainer();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();

    public static StableProbeContainer getInstance() {
        return INSTANCE;
    }

    public <T> void put(Class<T> type, T service) {
        if (type != null && service != null) {
            services.put(type, service);
        }
    }

    /** The service registered as that type, or null. */
    public <T> T get(Class<T> type) {
        Object service = services.get(type);
        return type.isInstance(service) ? type.cast(service) : null;
    }
}

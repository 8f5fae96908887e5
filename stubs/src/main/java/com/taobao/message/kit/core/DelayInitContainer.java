/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.core;

import java.util.HashMap;
import java.util.Map;

/** Services registered once the SDK is set up, by type. */
public final class DelayInitContainer {
    private static final DelayInitContainer INSTANCE = new DelayInitContainer();

    private final Map<Class<?>, Object> services = new HashMap<>();

    public static DelayInitContainer getInstance() {
        return INSTANCE;
    }

    /** The service of a type, or null. */
    public synchronized <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}

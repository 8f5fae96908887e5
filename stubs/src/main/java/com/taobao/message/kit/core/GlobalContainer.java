/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.core;

import java.util.HashMap;
import java.util.Map;

/** Services by type, globally or per account and data source. */
public final class GlobalContainer {
    private static final GlobalContainer INSTANCE = new GlobalContainer();

    private final Map<String, Object> services = new HashMap<>();

    public static GlobalContainer getInstance() {
        return INSTANCE;
    }

    private static String key(Class<?> type, String identifier, String dataSource) {
        return type.getName() + "\n" + identifier + "\n" + dataSource;
    }

    /** Registers a service unless one is there. */
    public synchronized <T> void register(Class<T> type, T service) {
        services.putIfAbsent(key(type, null, null), service);
    }

    /** Registers a service, replacing one that is there. */
    public synchronized <T> void registerAllowingReplace(Class<T> type, T service) {
        services.put(key(type, null, null), service);
    }

    public synchronized <T> void register(Class<T> type, String identifier, String dataSource, T service) {
        services.put(key(type, identifier, dataSource), service);
    }

    public synchronized void unregister(Class<?> type, String identifier, String dataSource) {
        services.remove(key(type, identifier, dataSource));
    }

    /** The global service of a type, or null. */
    public synchronized <T> T get(Class<T> type) {
        return type.cast(services.get(key(type, null, null)));
    }

    /** As {@link #get(Class, String, String)} with a data source given as its channel type number. */
    public <T> T get(Class<T> type, String identifier, int channelType) {
        return get(type, identifier, String.valueOf(channelType));
    }

    /** The service of a type for an account and data source, or null. */
    public synchronized <T> T get(Class<T> type, String identifier, String dataSource) {
        return type.cast(services.get(key(type, identifier, dataSource)));
    }
}

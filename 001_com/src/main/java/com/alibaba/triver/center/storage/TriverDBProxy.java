package com.alibaba.triver.center.storage;

import java.util.List;
import java.util.Set;

/**
 * The container's cache database, as the host app provides it through RVProxy: the plugin info
 * rows (cached_plugin_info) and the plugin subscriptions (cached_plugin_subscription).
 */
public interface TriverDBProxy {
    /** Whether the database is open and its tables exist. */
    boolean isReady();

    /** Runs a statement; true when it ran. */
    boolean execSQL(String sql);

    /** The cached_plugin_info rows a query selects. */
    List<PluginInfoDao> queryPluginSQL(String sql);

    /** The app ids of the cached_plugin_subscription rows a query selects. */
    Set<String> queryPluginSubscriptionSQL(String sql);
}

/*
 * Collects named plugins into one HashMap; provide returns this same builder for chaining, and
 * done hands back that live map itself.
 */
package com.taobao.android.dinamicx.devtools;

import java.util.HashMap;
import java.util.Map;

public class PluginBuilder<T> {
    private final HashMap<String, T> mPlugins = new HashMap<>(8);

    PluginBuilder() {
    }

    public Map<String, T> done() {
        return mPlugins;
    }

    public PluginBuilder<T> provide(String alias, T plugin) {
        mPlugins.put(alias, plugin);
        return this;
    }
}

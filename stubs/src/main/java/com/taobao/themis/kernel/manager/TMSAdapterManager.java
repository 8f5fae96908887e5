/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.manager;

import java.util.HashMap;
import java.util.Map;

/** The container's adapters (tracking, monitoring, views ...), by interface; the app registers them. */
public class TMSAdapterManager {
    private static final Map<Class<?>, Object> ADAPTERS = new HashMap<>();

    public static synchronized <T> void register(Class<T> type, T adapter) {
        ADAPTERS.put(type, adapter);
    }

    /** The adapter registered for {@code type}, or null. */
    public static synchronized <T> T get(Class<T> type) {
        Object adapter = ADAPTERS.get(type);
        return type.isInstance(adapter) ? type.cast(adapter) : null;
    }

    /** The adapter registered for {@code type}; throws when there is none. */
    public static <T> T getNotNull(Class<T> type) {
        T adapter = get(type);
        if (adapter == null) {
            throw new IllegalStateException("no adapter registered for " + type.getName());
        }
        return adapter;
    }
}

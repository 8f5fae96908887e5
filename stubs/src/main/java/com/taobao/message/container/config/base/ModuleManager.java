/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.config.base;

import java.util.HashMap;
import java.util.Map;

/** The modules of each account, by type. */
public final class ModuleManager {
    private static final Map<String, Object> MODULES = new HashMap<>();

    public static synchronized <T> void register(Class<T> type, String identifier, T module) {
        MODULES.put(type.getName() + "#" + identifier, module);
    }

    /** The module, or null when the account's module was not set up. */
    public static synchronized <T> T get(Class<T> type, String identifier) {
        return type.cast(MODULES.get(type.getName() + "#" + identifier));
    }
}

package com.taobao.avplayer.core.component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The registry of interactive component classes, by the name the video's protocol uses. */
public final class DWComponentManager {
    private static final Map<String, Class<? extends DWComponent>> COMPONENTS = new ConcurrentHashMap<>();

    private DWComponentManager() {
    }

    /** False when the name or class is missing or the name is taken already. */
    public static boolean registerComponent(String name, Class<? extends DWComponent> c) {
        if (name == null || name.isEmpty() || c == null) {
            return false;
        }
        return COMPONENTS.putIfAbsent(name, c) == null;
    }

    /** The class registered under the name, or null. */
    public static Class<? extends DWComponent> getComponent(String name) {
        return name == null ? null : COMPONENTS.get(name);
    }
}

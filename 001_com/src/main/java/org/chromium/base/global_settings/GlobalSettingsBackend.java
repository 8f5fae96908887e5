package org.chromium.base.global_settings;

import java.util.Map;

/** Where the global settings' values live: the Java table ({@link JavaGlobalSettings}) or the native core. */
interface GlobalSettingsBackend {
    /** Whether the setting {@code key} lets {@code target} through. */
    boolean isAccessible(int key, String target);

    /** The value of the setting {@code key}. */
    String get(int key);

    /** Sets the value; true when it changed. */
    boolean set(int key, String value);

    /** The values set so far (key to value), or null when none was. */
    Map<Integer, String> getModified();
}

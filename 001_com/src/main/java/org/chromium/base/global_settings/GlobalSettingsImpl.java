/*
 * Holds the single active settings backend in an AtomicReference and routes every read and write
 * through it. At class load it takes the backend from BackendProvider and falls back to
 * JavaGlobalSettings when none is provided. enableNativeProxy can later swap in
 * NativeGlobalSettings and copy over the values changed so far.
 */
package org.chromium.base.global_settings;

import com.uc.webview.base.Log;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.chromium.base.metrics.ScopedSysTraceEvent;

public class GlobalSettingsImpl {
    public static final int DEFAULT_KEY = 0;
    private static final AtomicReference<GlobalSettingsBackend> sImpl;

    static {
        GlobalSettingsBackend impl;
        // The try-with-resources closes the trace scope even if BackendProvider.provide throws.
        try (ScopedSysTraceEvent ignored = ScopedSysTraceEvent.scoped("GlobalSettingsImpl.create")) {
            GlobalSettingsBackend provided = BackendProvider.provide();
            impl = provided == null ? new JavaGlobalSettings() : provided;
        }
        sImpl = new AtomicReference<>(impl);
    }

    public static boolean isAccessible2(int key, String target) {
        return sImpl.get().isAccessible(key, target);
    }

    public static String get2(int key) {
        return sImpl.get().get(key);
    }

    public static boolean set2(int key, String value) {
        return sImpl.get().set(key, value);
    }

    static boolean getBoolean(int key) {
        return Boolean.valueOf(sImpl.get().get(key)).booleanValue();
    }

    static int getInt(int key) {
        return Integer.valueOf(sImpl.get().get(key)).intValue();
    }

    static float getFloat(int key) {
        return Float.valueOf(sImpl.get().get(key)).floatValue();
    }

    static String getString(int key) {
        return sImpl.get().get(key);
    }

    static boolean resetFlag9() {
        return sImpl.get().set(9, Boolean.toString(false));
    }

    static boolean setSettingInt(int value) {
        return sImpl.get().set(103, Integer.toString(value));
    }

    // Switches to the native backend and hands it the values modified so far.
    private static void enableNativeProxy() {
        AtomicReference<GlobalSettingsBackend> atomicReference = sImpl;
        GlobalSettingsBackend oldImpl = atomicReference.get();
        // Returning here makes a repeat call a no-op.
        if (oldImpl instanceof NativeGlobalSettings) {
            return;
        }
        // compareAndSet lets only the caller that actually replaced oldImpl read its modified
        // values, so two racing calls do not push the same values twice.
        if (atomicReference.compareAndSet(oldImpl, new NativeGlobalSettings())) {
            // Example: modified {9="false", 103="42"} becomes keys [9, 103] and values ["false",
            // "42"], in the map's iteration order, with a count of 2.
            Map<Integer, String> modifiedSettings = oldImpl.getModified();
            Log.d("GlobalSettingsImpl", "switch to native");
            if (modifiedSettings != null && !modifiedSettings.isEmpty()) {
                int[] keys = new int[modifiedSettings.size()];
                String[] values = new String[modifiedSettings.size()];
                int i = 0;
                for (Map.Entry<Integer, String> item : modifiedSettings.entrySet()) {
                    keys[i] = item.getKey().intValue();
                    values[i] = item.getValue();
                    i++;
                }
                NativeSettingsBridge.getInstance().setValues(keys, values, i);
            }
        }
    }

    /**
     * The second argument is "gs-" followed by the setting's name, so key must be a valid index
     * into SettingKeys.NAMES.
     */
    static void cacheSetting(int key, String value) {
        org.chromium.base.q.a("u4sdk_sp",
                com.uc.core.rename.androidx.appcompat.widget.o.a("gs-").append(SettingKeys.NAMES[key]).toString(), value);
    }
}

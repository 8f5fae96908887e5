/* Stand-in for the on-device AI (DAI) SDK (com.tmall.android.dai): no models are installed, so nothing is computed. See README. */
package com.tmall.android.dai;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The models' key-value store, by model name and key. The stand-in keeps the "disk" values in memory
 * for the process's life; memory values are read by nothing, so they are not kept.
 */
public final class DAIKVStoreage {
    private static final Map<String, String> DISK = new ConcurrentHashMap<>();

    private static String keyOf(String modelName, String key) {
        return modelName + "/" + key;
    }

    /** The stored value, or null when none is stored. */
    public static String getDiskValue(String modelName, String key) {
        return DISK.get(keyOf(modelName, key));
    }

    public static void putToDisk(String modelName, String key, String value) {
        if (value == null) {
            DISK.remove(keyOf(modelName, key));
        } else {
            DISK.put(keyOf(modelName, key), value);
        }
    }

    public static void putToMemory(String modelName, String key, String value) {
    }
}

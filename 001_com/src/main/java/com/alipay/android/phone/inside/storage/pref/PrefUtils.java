/*
 * Wraps Android SharedPreferences by file name, caching one instance per name so repeated calls
 * skip getSharedPreferences. Every accessor first resolves the instance through getSharedPref.
 * While StorageInit has no context that lookup returns null, so writes report false and reads fall
 * back: to the default for numbers and booleans, and to null for strings. Writes commit
 * synchronously.
 */
package com.alipay.android.phone.inside.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.storage.StorageInit;

import java.util.HashMap;
import java.util.Map;

public class PrefUtils {
    /**
     * Created lazily on the first lookup; entries are only ever added, never removed.
     */
    private static Map<String, SharedPreferences> prefMap = null;

    private static SharedPreferences getSharedPref(String name) {
        if (prefMap == null) {
            prefMap = new HashMap<>();
        }
        if (prefMap.containsKey(name)) {
            return prefMap.get(name);
        }
        // Nothing is cached on this path, so a later call made once a context exists still opens
        // the file.
        if (StorageInit.getContext() == null) {
            return null;
        }
        // MODE_PRIVATE keeps the file readable only by this app's own user id.
        SharedPreferences pref = StorageInit.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        prefMap.put(name, pref);
        return pref;
    }

    public static boolean putString(String name, String key, String value) {
        boolean success = false;
        SharedPreferences sharedPref = getSharedPref(name);
        if (sharedPref != null) {
            // commit writes to disk before returning, so a read made right after sees the
            // persisted value.
            sharedPref.edit().putString(key, value).commit();
            success = true;
        }
        return success;
    }

    public static String getString(String name, String key, String defValue) {
        SharedPreferences sharedPref = getSharedPref(name);
        if (sharedPref != null) {
            // Returns defValue when the key is absent; a key stored with another type makes
            // SharedPreferences throw ClassCastException, which propagates to the caller.
            return sharedPref.getString(key, defValue);
        }
        return null;
    }

    public static int getInt(String name, String key, int defValue) {
        SharedPreferences sharedPref = getSharedPref(name);
        if (sharedPref != null) {
            return sharedPref.getInt(key, defValue);
        }
        return defValue;
    }

    public static boolean putInt(String name, String key, int value) {
        boolean success = false;
        SharedPreferences sharedPref = getSharedPref(name);
        if (sharedPref != null) {
            sharedPref.edit().putInt(key, value).commit();
            success = true;
        }
        return success;
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        SharedPreferences sharedPref = getSharedPref(name);
        if (sharedPref != null) {
            // Unlike the other getters, a failed read here, such as a key stored as another type,
            // is logged and the default is returned.
            try {
                defValue = sharedPref.getBoolean(key, defValue);
            } catch (Throwable e) {
                LoggerFactory.getExceptionLogger().addException("storage", "GetPrefBooleanEx", e);
            }
        }
        return defValue;
    }

    public static boolean putBoolean(String name, String key, boolean value) {
        boolean success = false;
        SharedPreferences sharedPref = getSharedPref(name);
        if (sharedPref != null) {
            sharedPref.edit().putBoolean(key, value).commit();
            success = true;
        }
        return success;
    }

    public static Long getLong(String name, String key, long defValue) {
        SharedPreferences sharedPref = getSharedPref(name);
        if (sharedPref != null) {
            // Boxed into a non-null Long on both paths.
            return Long.valueOf(sharedPref.getLong(key, defValue));
        }
        return Long.valueOf(defValue);
    }

    public static boolean putLong(String name, String key, long value) {
        boolean success = false;
        SharedPreferences sharedPref = getSharedPref(name);
        if (sharedPref != null) {
            sharedPref.edit().putLong(key, value).commit();
            success = true;
        }
        return success;
    }

    public static boolean exists(String name, String key) {
        SharedPreferences sharedPref = getSharedPref(name);
        if (sharedPref != null) {
            // True for a key of any stored type, not only strings.
            return sharedPref.contains(key);
        }
        return false;
    }

    public static boolean remove(String name, String key) {
        SharedPreferences sharedPref = getSharedPref(name);
        if (sharedPref != null) {
            // Unlike the put methods, remove and clear return commit's own result.
            return sharedPref.edit().remove(key).commit();
        }
        return false;
    }

    public static boolean clear(String name) {
        SharedPreferences sharedPref = getSharedPref(name);
        if (sharedPref != null) {
            // Deletes every key in this named file only.
            return sharedPref.edit().clear().commit();
        }
        return false;
    }
}

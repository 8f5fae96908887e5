/*
 * Holds per-owner data in two concurrent maps: one keyed by Class, holding one object per type,
 * and one keyed by string for strings, booleans, ints, longs and JSON values. Each typed getter
 * casts the stored object and falls back to null, false or 0 when the key is missing or holds
 * another type, logging the cast failure. clear empties both maps together.
 */
package com.taobao.themis.kernel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.themis.kernel.basic.TMSLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataStore {

    private final String TAG = "DataStore";
    /**
     * At most one instance per Class key; a second setData with the same class replaces the first.
     */
    private final Map<Class<?>, Object> mDataStore = new ConcurrentHashMap<>();
    private final Map<String, Object> mValueStoreMap = new ConcurrentHashMap<>();

    public DataStore() {
    }

    public boolean containsKey(String key) {
        return mValueStoreMap.containsKey(key);
    }

    public String getStringValue(String key) {
        Object object = mValueStoreMap.get(key);
        if (object != null) {
            try {
                // A value of another type under this key throws ClassCastException, which is
                // caught and logged, so the caller gets null.
                return (String) object;
            } catch (Throwable e) {
                TMSLogger.e(TAG, "getStringValue error!", e);
            }
        }
        return null;
    }

    public void putStringValue(String key, String value) {
        // ConcurrentHashMap rejects null values, so null deletes the key instead, and containsKey
        // then returns false.
        if (value == null) {
            mValueStoreMap.remove(key);
        } else {
            mValueStoreMap.put(key, value);
        }
    }

    public boolean getBooleanValue(String key) {
        Object object = mValueStoreMap.get(key);
        if (object != null) {
            try {
                return (Boolean) object;
            } catch (Throwable e) {
                TMSLogger.e(TAG, "getStringValue error!", e);
            }
        }
        return false;
    }

    public void putBooleanValue(String key, boolean value) {
        mValueStoreMap.put(key, value);
    }

    public int getIntValue(String key) {
        Object object = mValueStoreMap.get(key);
        if (object != null) {
            try {
                // The cast goes through Integer, so a value stored with putLongValue fails here:
                // putLongValue("k", 5L) then getIntValue("k") logs and returns 0.
                return (int) object;
            } catch (Throwable e) {
                TMSLogger.e(TAG, "getStringValue error!", e);
            }
        }
        return 0;
    }

    public void putIntValue(String key, int value) {
        mValueStoreMap.put(key, value);
    }

    public long getLongValue(String key) {
        Object object = mValueStoreMap.get(key);
        if (object != null) {
            try {
                // Likewise an Integer from putIntValue is not a Long, so reading it here returns
                // 0.
                return (long) object;
            } catch (Throwable e) {
                TMSLogger.e(TAG, "getStringValue error!", e);
            }
        }
        return 0;
    }

    public void putLongValue(String key, long value) {
        mValueStoreMap.put(key, value);
    }

    public JSONObject getJsonValue(String key) {
        Object object = mValueStoreMap.get(key);
        if (object != null) {
            try {
                return (JSONObject) object;
            } catch (Throwable e) {
                TMSLogger.e(TAG, "getStringValue error!", e);
            }
        }
        return null;
    }

    public void putJsonValue(String key, JSONObject value) {
        mValueStoreMap.put(key, value);
    }

    public JSONArray getJsonArrayValue(String key) {
        Object object = mValueStoreMap.get(key);
        if (object != null) {
            try {
                return (JSONArray) object;
            } catch (Throwable e) {
                TMSLogger.e(TAG, "getStringValue error!", e);
            }
        }
        return null;
    }

    public void putJsonArrayValue(String key, JSONArray value) {
        mValueStoreMap.put(key, value);
    }

    public void clear() {
        mDataStore.clear();
        mValueStoreMap.clear();
    }

    public <T> T getData(Class<T> kclazz) {
        // Unchecked cast; setData only accepts a T under the key Class<T>, so the stored object
        // has the requested type. A missing key gives null.
        return (T) mDataStore.get(kclazz);
    }

    public <T> void setData(Class<T> kclazz, T t) {
        // A null value is ignored rather than deleting the key; removeData is the way to drop an
        // entry.
        if (t != null) {
            mDataStore.put(kclazz, t);
        }
    }

    public <T> void removeData(Class<T> kclazz) {
        mDataStore.remove(kclazz);
    }

}

/*
 * Holds process-wide values in a static two-level map, where an int role picks an inner map and a
 * string key picks the value. putValue builds the inner map on first use, the getters read values
 * back, and clearValue drops a whole role; these methods lock on the class.
 */
package com.alipay.android.msp.framework.statistics.cache;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public class StatisticCache {
	public static final int BIZ_ID_DEFAULT = -1;

    public static final String KEY_SESSION_ID = "KeySessionId";
    public static final String KEY_IS_BY_PWD = "KeyIsByPwd";
    public static final String KEY_IS_FP_OPEN = "KeyIsFpOpen";
    public static final String KEY_IS_FP_PAY = "KeyIsFpPay";

    @SuppressLint("UseSparseArrays")
    public static Map<Integer, Map<String, Object>> mCache = new HashMap<Integer, Map<String, Object>>();

    /**
     * Drops every key of the role at once; the next putValue for that role starts a fresh inner
     * map.
     */
    public static synchronized void clearValue(int role) {
        mCache.remove(role);
    }

    /**
     * Yields false, not null, when the role or key is absent or the stored value is not a Boolean.
     */
    public static Boolean getBoolean(int role, String key) {
        Object o = getValue(role, key);
        if (o != null && o instanceof Boolean) {
            return (Boolean) o;
        }
        return false;
    }

    /**
     * Yields null when the role or key is absent or the stored value is not a String.
     */
    public static String getString(int role, String key) {
        Object o = getValue(role, key);
        if (o != null && o instanceof String) {
            return (String) o;
        }
        return null;
    }

    public static synchronized Object getValue(int role, String key) {
        if (!mCache.containsKey(role)) {
            return null;
        }
        Map<String, Object> keys = mCache.get(role);
        if (keys.containsKey(key)) {
            return keys.get(key);
        }
        return null;
    }

    public static synchronized void putValue(int role, String key, Object v) {
        Map<String, Object> keys;
        if (!mCache.containsKey(role) || mCache.get(role) == null) {
            keys = new HashMap<String, Object>();
            mCache.put(role, keys);
        } else {
            keys = mCache.get(role);
        }

        keys.put(key, v);
    }
}

/*
 * Wraps the MMKV key-value store in static typed getters, one generic put, and removal calls. Each
 * call names an MMKV instance by bizCode and picks single- or multi-process mode with a flag.
 * Every call first goes through getMMKV, which starts MMKV from the application context if
 * initialize was never called. When no instance can be had, getters return the caller's default
 * (null for Parcelables), put returns false and removals do nothing, so callers never see an
 * exception from here.
 */
package com.taobao.quatavio.db;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.quatavio.application.CommonApplication;
import com.tencent.mmkv.MMKV;

import java.util.Set;

public class MMKVHelper {

    /**
     * Each BIZCODE constant is an MMKV instance ID and each KEY constant a key inside one; a value
     * written under one bizCode is only visible to reads that pass that same bizCode.
     */
    public static final String DEFAULT_BIZCODE = "MIAOJIE_MMKV";
    public static final String MMKV_HOME_BIZCODE = "MMKV_HOME_BIZCODE";
    //首页顶部Tab 分流索引
    public static final String MMKV_HOME_KEY_DESIGNATE_INDEX = "MMKV_HOME_KEY_DESIGNATE_INDEX";
    public static final String MMKV_HOME_KEY_LOCAL_INDEX = "MMKV_HOME_KEY_LOCAL_INDEX";
    public static final String MMKV_HOME_KEY_REMOTE_INDEX = "MMKV_HOME_KEY_REMOTE_INDEX";
    public static final String MMKV_HOME_KEY_SHUNT_VERSION = "MMKV_HOME_KEY_SHUNT_VERSION";

    //发布时的缓存
    public static final String MMKV_PUBLISH_BIZCODE = "MMKV_PUBLISH_BIZCODE";
    public static final String PUBLISH_WEEX_CONTENT_DRAFT_KEY = "PUBLISH_WEEX_CONTENT_DRAFT_KEY";

    public static final String MMKV_MALL_BIZCODE = "MMKV_MALL_BIZCODE";
    public static final String MMKV_MALL_KEY_LAST_MALL_NAME = "MMKV_MALL_KEY_LAST_MALL_NAME";


    //H5用到的MMKV
    public static final String MMKV_H5_BIZCODE = "MMKV_H5_BIZCODE";

    /**
     * Starts MMKV only while it has no root directory, so a second call, or a call after getMMKV
     * has already started it, does nothing.
     */
    public static void initialize(Context context) {
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(context);
        }
    }

    /**
     * Every typed get has this shape: the default comes back both when the store cannot be opened
     * and, through MMKV's decode, when the key is absent.
     */
    public static boolean get(String bizCode, boolean isMultiProcess, String key, boolean defaultValue) {
        MMKV mmkv = getMMKV(bizCode, isMultiProcess);
        if (mmkv != null) {
            return mmkv.decodeBool(key, defaultValue);
        }
        return defaultValue;
    }

    public static int get(String bizCode, boolean isMultiProcess, String key, int defaultValue) {
        MMKV mmkv = getMMKV(bizCode, isMultiProcess);
        if (mmkv != null) {
            return mmkv.decodeInt(key, defaultValue);
        }
        return defaultValue;
    }

    public static long get(String bizCode, boolean isMultiProcess, String key, long defaultValue) {
        MMKV mmkv = getMMKV(bizCode, isMultiProcess);
        if (mmkv != null) {
            return mmkv.decodeLong(key, defaultValue);
        }
        return defaultValue;
    }

    public static float get(String bizCode, boolean isMultiProcess, String key, float defaultValue) {
        MMKV mmkv = getMMKV(bizCode, isMultiProcess);
        if (mmkv != null) {
            return mmkv.decodeFloat(key, defaultValue);
        }
        return defaultValue;
    }

    public static double get(String bizCode, boolean isMultiProcess, String key, double defaultValue) {
        MMKV mmkv = getMMKV(bizCode, isMultiProcess);
        if (mmkv != null) {
            return mmkv.decodeDouble(key, defaultValue);
        }
        return defaultValue;
    }

    public static String get(String bizCode, boolean isMultiProcess, String key, String defaultValue) {
        MMKV mmkv = getMMKV(bizCode, isMultiProcess);
        if (mmkv != null) {
            return mmkv.decodeString(key, defaultValue);
        }
        return defaultValue;
    }

    public static Set<String> get(String bizCode, boolean isMultiProcess, String key, Set<String> defaultValue) {
        MMKV mmkv = getMMKV(bizCode, isMultiProcess);
        if (mmkv != null) {
            return mmkv.decodeStringSet(key, defaultValue);
        }
        return defaultValue;
    }

    public static byte[] get(String bizCode, boolean isMultiProcess, String key, byte[] defaultValue) {
        MMKV mmkv = getMMKV(bizCode, isMultiProcess);
        if (mmkv != null) {
            return mmkv.decodeBytes(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Parcelables take no caller default, so an unavailable store yields null; tClass tells MMKV
     * which type to rebuild from the stored bytes.
     */
    public static <T extends Parcelable> T get(String bizCode, boolean isMultiProcess, String key, Class<T> tClass) {
        MMKV mmkv = getMMKV(bizCode, isMultiProcess);
        if (mmkv != null) {
            return mmkv.decodeParcelable(key, tClass);
        }
        return null;
    }

    /**
     * Chooses the encode overload from the runtime type of object, tested in the order below; for
     * example an Integer 5 fails the Boolean test, matches the second and is stored as an int.
     * Types with no branch, such as Short or Character, fall through and return false without
     * writing.
     */
    public static boolean put(String bizCode, boolean isMultiProcess, String key, Object object) {
        MMKV mmkv = getMMKV(bizCode, isMultiProcess);
        // An empty or null key, a null value or an unavailable store rejects the write before any
        // type test runs.
        if (TextUtils.isEmpty(key) || object == null || mmkv == null) {
            return false;
        }
        if (object instanceof Boolean) {
            return mmkv.encode(key, (Boolean) object);
        }
        if (object instanceof Integer) {
            return mmkv.encode(key, (Integer) object);
        }
        if (object instanceof Long) {
            return mmkv.encode(key, (Long) object);
        }
        if (object instanceof Float) {
            return mmkv.encode(key, (Float) object);
        }
        if (object instanceof Double) {
            return mmkv.encode(key, (Double) object);
        }
        if (object instanceof String) {
            return mmkv.encode(key, String.valueOf(object));
        }
        // Any Set is stored as a string set, so callers must pass a Set whose elements are all
        // Strings.
        if (object instanceof Set) {
            return mmkv.encode(key, (Set<String>) object);
        }
        if (object instanceof byte[]) {
            return mmkv.encode(key, (byte[]) object);
        }
        if (object instanceof Parcelable) {
            return mmkv.encode(key, (Parcelable) object);
        }

        return false;
    }

    /**
     * The removals and clearAll do nothing when the store cannot be opened; clearAll empties only
     * the instance named by bizCode.
     */
    public static void remove(String bizCode, boolean isMultiProcess, String key) {
        MMKV mmkv = getMMKV(bizCode, isMultiProcess);
        if (mmkv != null) {
            mmkv.removeValueForKey(key);
        }
    }

    public static void remove(String bizCode, boolean isMultiProcess, String[] keys) {
        MMKV mmkv = getMMKV(bizCode, isMultiProcess);
        if (mmkv != null) {
            mmkv.removeValuesForKeys(keys);
        }
    }

    public static void clearAll(String bizCode, boolean isMultiProcess) {
        MMKV mmkv = getMMKV(bizCode, isMultiProcess);
        if (mmkv != null) {
            mmkv.clearAll();
        }
    }

    /**
     * Resolves the instance for bizCode, starting MMKV from CommonApplication.sApp when MMKV has
     * not been started and that reference is set. Returns null when there is still no root
     * directory, or when starting or opening throws, after printing the stack trace.
     */
    private static MMKV getMMKV(String bizCode, boolean isMultiProcess) {
        try {
            if (MMKV.getRootDir() == null && CommonApplication.sApp!= null){
                MMKV.initialize(CommonApplication.sApp);
            }
            if (MMKV.getRootDir() == null) {
                return null;
            }
            return MMKV.mmkvWithID(bizCode, isMultiProcess ? MMKV.MULTI_PROCESS_MODE : MMKV.SINGLE_PROCESS_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

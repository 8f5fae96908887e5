/*
 * Reads and writes string values in one key-value storage namespace, with typed reads that fall
 * back to a caller's default. It also keeps two mute-related flags, whose effect depends on the
 * remote DISABLE_MUTE_SETTING switch read through OrangeUtils. Values are always stored as
 * strings, so booleans and ints are parsed back from text.
 */
package com.quanoto.android.feeds_video_bundle.utils;

import android.text.TextUtils;

import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;

public class KeyStoreHelper {
    public final static String MMKV_HOME_BIZCODE = "MMKV_VIDEO_BIZCODE";

    private static final String ALREADY_SHOW_MUTE_DIALOG = "ALREADY_SHOW_MUTE_DIALOG";
    private static final String UGC_MUTE = "UGC_MUTE";

    public static String getLocalCache(String key, String defaultValue) {
        String data = MegaKVStorage.createInstance().getItem(MMKV_HOME_BIZCODE,key).getData();
        if (TextUtils.isEmpty(data)) {
            return defaultValue;
        }
        return data;
    }

    /**
     * Only "true" or "false", in any case, are recognised. An empty, missing or other value, such
     * as "1", returns the default.
     */
    public static boolean getLocalCache(String key, boolean defaultValue) {
        String data = MegaKVStorage.createInstance().getItem(MMKV_HOME_BIZCODE,key).getData();
        if ("true".equalsIgnoreCase(data)) {
            return true;
        }
        if ("false".equalsIgnoreCase(data)) {
            return false;
        }
        return defaultValue;
    }

    public static int getLocalCache(String key, int defaultValue) {
        String data = MegaKVStorage.createInstance().getItem(MMKV_HOME_BIZCODE,key).getData();
        if (TextUtils.isEmpty(data)) {
            return defaultValue;
        }
        // A value that is not a number or is out of int range, like "12a", falls back to the
        // default instead of throwing.
        try {
            return Integer.parseInt(data);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void remove(String key) {
        MegaKVStorage.createInstance().removeItem(MMKV_HOME_BIZCODE,key);
    }

    public static void put(String key, String value) {
        MegaKVStorage.createInstance().setItem(MMKV_HOME_BIZCODE,key,value);
    }

    public static boolean isAlreadyShowMuteTips() {
        String mute = OrangeUtils.getConfig("DISABLE_MUTE_SETTING","1");

        // The switch defaults to "1", so unless the remote config sets another value the tips
        // count as already shown.
        return "1".equals(mute) || getLocalCache(ALREADY_SHOW_MUTE_DIALOG,"0").equalsIgnoreCase("1");
    }

    public static void saveAlreadyShowMuteTips() {
        put(ALREADY_SHOW_MUTE_DIALOG,"1");
    }

    public static boolean isUgcMute() {
        String mute = OrangeUtils.getConfig("DISABLE_MUTE_SETTING","1");

        if ("1".equals(mute)) {
            return false;
        }

        // With the switch off, an unset flag means muted. saveUgcMute writes "true" or "false",
        // which this read parses.
        return getLocalCache(UGC_MUTE,true);
    }

    public static void saveUgcMute(boolean mute) {
        put(UGC_MUTE,String.valueOf(mute));
    }

}

/*
 * Holds SDK-wide mutable static settings such as umid, keys, channel, environment mode and client
 * info. It also reads and writes int, long and encrypted string values in one private
 * SharedPreferences store. Every store accessor catches Throwable and logs it. Getters then fall
 * back to their default or null, and setters do nothing for a null key. Writes use apply, so they
 * are visible in memory at once and reach disk asynchronously.
 */
package com.ali.money.shield.mssdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wlc.service.bean.ClientInfo;

/**
 * SDK全局配置
 *
 */
public class GlobalConfig {

    private static final String STORE_NAME = "";

    /**
     * An empty value means unset. CommonUtil.getUmid fills it with the SecurityGuard app key on
     * first use.
     */
    public static String umid = "";

    public static int configType = 2;

    public static int configFlags = 0;

    public static String wsgAppKey = "";

    public static String appSecret = "";

    public static String channel = "";

    public static String tid = "";

    public static String ttid = "";

    public enum MssdkEnvMode {
        ONLINE(0), PREPARE(1),
        TEST(2),
        TEST_SANDBOX(3);

        private int envMode = 0;

        MssdkEnvMode(int mode) {
            this.envMode = mode;
        }
    }

    /**
     * Starts as ONLINE. CommonUtil.getUmid derives its init mode from this value.
     */
    public static MssdkEnvMode envMode = MssdkEnvMode.ONLINE;

    /**
     * Maps 0 to 3 to the four modes in declaration order. Any other number, for example 7 or -1,
     * yields ONLINE.
     */
    static public MssdkEnvMode envModeFromInt(int modeInt) {
        MssdkEnvMode e = MssdkEnvMode.ONLINE;
        switch (modeInt) {
            case 0:
                e = MssdkEnvMode.ONLINE;
                break;
            case 1:
                e = MssdkEnvMode.PREPARE;
                break;
            case 2:
                e = MssdkEnvMode.TEST;
                break;
            case 3:
                e = MssdkEnvMode.TEST_SANDBOX;
                break;
            default:
                break;
        }

        return e;
    }

    /**
     * 请求网络使用的域名
     */
    public enum NetworkModeEnum {
        /**
         * 使用mtop域名
         */
        MTOP(0),

        /**
         * 使用top域名
         */
        TOP(1);

        private int networkMode = 0;

        private NetworkModeEnum(int mode) {
            this.networkMode = mode;
        }
    }

    /**
     * Returns defaultValue when the key is absent, or when anything throws, such as a null context
     * or a non-int value stored under the key.
     */
    public static int getIntConfig(Context context, String config, int defaultValue) {
        try {
            SharedPreferences sp = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            return sp.getInt(config, defaultValue);
        } catch (Throwable tr) {
            LogUtil.logError("MS-SDK", "getKGBConfigInt : " + tr.getMessage());
        }

        return defaultValue;
    }

    public static void setIntConfig(Context context, String config, int value) {
        // A null key is ignored silently.
        if (config != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences(STORE_NAME,
                        Context.MODE_PRIVATE);
                sp.edit().putInt(config, value).apply();
            } catch (Throwable tr) {
                LogUtil.logError("MS-SDK", "setKGBConfigInt : " + tr.getMessage());
            }
        }
    }

    /**
     * Same fallback rules as getIntConfig, for long values.
     */
    public static long getLongConfig(Context context, String config, long defaultValue) {
        try {
            SharedPreferences sp = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            return sp.getLong(config, defaultValue);
        } catch (Throwable tr) {
            LogUtil.logError("MS-SDK", "getKGBConfigInt : " + tr.getMessage());
        }

        return defaultValue;
    }

    public static void setLongConfig(Context context, String config, long value) {
        if (config != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences(STORE_NAME,
                        Context.MODE_PRIVATE);
                sp.edit().putLong(config, value).apply();
            } catch (Throwable tr) {
                LogUtil.logError("MS-SDK", "setKGBConfigLong : " + tr.getMessage());
            }
        }
    }

    /**
     * Null until some caller assigns a built ClientInfo.
     */
    public static ClientInfo clientInfo = null;

    /**
     * The string kept under key, decrypted with the app key; null when none is kept or it cannot
     * be decrypted.
     */
    public static String getEncryptedString(Context context, String key, String appKey) {
        try {
            SharedPreferences sp = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            String stored = sp.getString(key, null);
            // A missing or empty entry returns null without calling the decrypter.
            if (stored == null || stored.length() == 0) {
                return null;
            }
            // The same app key used by putEncryptedString must be passed here. Any exception from
            // the decrypter is caught below and turns into null.
            return SecurityGuardManager.getInstance(context).getStaticDataEncryptComp()
                    .staticSafeDecrypt(16, stored, appKey, "");
        } catch (Throwable tr) {
            LogUtil.logError("MS-SDK", "getEncryptedString : " + tr.getMessage());
        }

        return null;
    }

    /** Keeps value under key, encrypted with the app key (empty when it cannot be encrypted). */
    public static void putEncryptedString(Context context, String key, String value, String appKey) {
        // A null key is ignored. The encrypted form replaces any earlier value under the same key.
        if (key != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
                sp.edit().putString(key, SecurityGuard.safeEncrypt(context, value, appKey)).apply();
            } catch (Throwable tr) {
                LogUtil.logError("MS-SDK", "putEncryptedString : " + tr.getMessage());
            }
        }
    }
}

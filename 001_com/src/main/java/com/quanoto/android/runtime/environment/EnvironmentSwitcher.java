/*
 * Selects the backend environment and resolves values per environment. The choice is an int in the
 * default SharedPreferences, reached through IntimeRuntime.getApplication(): initEnv seeds it
 * once, storeEnv overwrites it, and getCurrentEnv honours it only in debug builds. getEnvValue
 * prefers a remote key-value entry for the current environment and otherwise asks the adapter
 * installed by registerEnvValueAdapter for that key. switchToEnvironment separately rewrites the
 * Resources locale, with one fixed locale per environment.
 */
package com.quanoto.android.runtime.environment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EnvironmentSwitcher {
    // 远程环境变量KEY
    private static final String REMOTE_HOST_KEY_PRO = "REMOTE_HOST_PRO";
    private static final String REMOTE_HOST_KEY_PRE = "REMOTE_HOST_PRE";
    private static final String REMOTE_HOST_KEY_DAILY = "REMOTE_HOST_DAILY";

    /**
     * Each constant's value equals its ordinal, which initEnv relies on when indexing values()
     * with an int.
     */
    public enum EnvType {
        OnLINE (0),
        PRE (1),
        TEST (2),
        TEST_2 (3);
        private final int value;

        EnvType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Holds the EnvType value; getCurrentEnvIndex and getCurrentEnv read it with default 1 (PRE),
     * while initEnv reads it with -1 to detect that nothing was stored.
     */
    public static final String SPKEY_ENV = "env_intime";

    /**
     * Keyed by the same string later passed to getEnvValue; ConcurrentHashMap rejects null keys
     * and values, so putAll throws on a map containing them.
     */
    static Map<String, IEnvValueAdapter> envValueAdapters = new ConcurrentHashMap<>();

    public static void storeEnv(EnvType envType) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(IntimeRuntime.getApplication());
        SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
        prefsPrivateEditor.putInt(SPKEY_ENV, envType.getValue());
        // commit writes to disk before returning, unlike the apply used by storeProjectId.
        prefsPrivateEditor.commit();
    }

    public static int getCurrentEnvIndex() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(IntimeRuntime.getApplication());
        // Skips the debug check getCurrentEnv applies, so a release build can report 1 here while
        // getCurrentEnv reports OnLINE.
        return preferences.getInt(SPKEY_ENV, 1);
    }

    public static EnvType getCurrentEnv() {
        // Outside debug builds the stored value is ignored and OnLINE is returned; inside, a
        // stored value outside 0..3, such as 7, also falls through to OnLINE.
        if(Debuggable.isDebug()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(IntimeRuntime.getApplication());
            int env = preferences.getInt(SPKEY_ENV, 1);
            if (env == 0) {
                return EnvType.OnLINE;
            } else if (env == 1) {
                return EnvType.PRE;
            } else if (env == 2) {
                return EnvType.TEST;
            }
            else if (env == 3) {
                return EnvType.TEST_2;
            }
        }

        return EnvType.OnLINE;
    }

    public static void storeProjectId(String projectId) {
        // A null id is ignored, leaving any earlier value in place.
        if (projectId != null){
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(IntimeRuntime.getApplication());
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("projectid",projectId);
            editor.apply();
        }
    }

    public static String getProjectId() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(IntimeRuntime.getApplication());
        return sp.getString("projectid","");
    }

    /**
     * Supplies the built-in value of one key for each environment, used when the remote store has
     * nothing for it.
     */
    public interface IEnvValueAdapter {
        String getOnLineValue();
        String getPreValue();
        String getTestValue();
        String getTest2Value();
    }

    public static void registerEnvValueAdapter(Map<String, IEnvValueAdapter> envValueMap){
        //清空原有数据后整体替换为新注册的数据
        envValueAdapters.clear();
        envValueAdapters.putAll(envValueMap);
    }

    public static String getEnvValue(String key) {
        switch (getCurrentEnv()) {
            // A non-empty remote value overrides the adapter; TextUtils.isEmpty treats null and ""
            // alike, so both fall back.
            case OnLINE:
                String obj = MegaKVStorage.createInstance().getItem(REMOTE_HOST_KEY_PRO,key).getData();
                return TextUtils.isEmpty(obj) ? envValueAdapters.get(key).getOnLineValue() : obj;
            case PRE:
                obj = MegaKVStorage.createInstance().getItem(REMOTE_HOST_KEY_PRE,key).getData();
                return TextUtils.isEmpty(obj) ? envValueAdapters.get(key).getPreValue() : obj;
            case TEST:
                // TEST and TEST_2 read the same daily group and differ only in which adapter value
                // they fall back to.
                obj = MegaKVStorage.createInstance().getItem(REMOTE_HOST_KEY_DAILY,key).getData();
                return TextUtils.isEmpty(obj) ? envValueAdapters.get(key).getTestValue() : obj;
            case TEST_2:
                obj = MegaKVStorage.createInstance().getItem(REMOTE_HOST_KEY_DAILY,key).getData();
                return TextUtils.isEmpty(obj) ? envValueAdapters.get(key).getTest2Value() : obj;
            default:
                return envValueAdapters.get(key).getOnLineValue();
        }
    }

    public static void initEnv(int defaultEnv) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(IntimeRuntime.getApplication());
        int i = sp.getInt(SPKEY_ENV,-1);
        if (i == -1){
            // Runs only when nothing was stored yet, so an existing choice is kept; a default such
            // as 7 is clamped to 0 and stores OnLINE.
            if (defaultEnv < 0 || defaultEnv >= 4){
                defaultEnv = 0;
            }
            storeEnv(EnvType.values()[defaultEnv]);
        }
    }

    /**
     * A null envType matches no branch and leaves the locale unchanged.
     */
    public static void switchToEnvironment(Context context, EnvType envType) {
        if (envType == EnvType.TEST) {
            Log.w("EnvironmentSwitcher", "waptest");
            switchTo(context, Locale.ITALY);
        } else if (envType == EnvType.PRE) {
            Log.w("EnvironmentSwitcher", "wapa");
            switchTo(context, Locale.FRANCE);
        } else if (envType == EnvType.OnLINE){
            Log.w("EnvironmentSwitcher", "m");
            switchTo(context, Locale.CHINA);
        }else if (envType == EnvType.TEST_2){
            Log.w("EnvironmentSwitcher", "waptest2");
            switchTo(context, Locale.KOREA);
        }
    }

    private static void switchTo(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        setConfigurationLocale(config, locale);
        resources.updateConfiguration(config, null);
    }

    private static void setConfigurationLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
    }
}

/*
 * Persists a one-time provisioned flag in the private SharedPreferences file named by WELCOME_NAME
 * and tells a callback when it gets set. A missing key reads as true, meaning not yet provisioned.
 * saveProvisioned writes false, and both isProvisioned overloads negate what they read. init
 * registers one static listener. After that, a saveProvisioned call in the same process leads to
 * an onProvisioned(true, null) call.
 */
package com.quatavio.launcher.biz.state;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * @description: 首次启动标记
 */
public class ProvisionState {
    /**
     * 启动主 Activity 的全类名，用于取得其对应的 SharedPreferences。
     */
    public static final String WELCOME_NAME = "com.taobao.quatavio.activity.WelcomeActivity";

    /**
     * 为 true（默认）表示尚未完成 provision，完成后写入 false。
     */
    private static final String KEY_PROVISION = "shouldcreateprovision";

    /**
     * 用于监听 KEY_PROVISION 的变化并响应而引用的强引用。
     */
    private static ContentChangeListener sContentChangeListener;

    /**
     * Falls back to defaultValue when the key is absent, so a fresh install reads true here.
     */
    private static boolean getState(SharedPreferences sharedPreferences, String key,
                                    boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static void init(Context context, ProvisionCallback callback) {
        final SharedPreferences sharedPreferences =
                context.getSharedPreferences(WELCOME_NAME, Context.MODE_PRIVATE);

        Log.e("MIANKONG", "init, sp=" + sharedPreferences);

        // The listener is built only on the first init call, so the callback passed then is kept
        // for every later registration.
        if (sContentChangeListener == null) {
            sContentChangeListener = new ContentChangeListener(callback);
        }

        sharedPreferences.registerOnSharedPreferenceChangeListener(sContentChangeListener);
    }

    public static boolean isProvisioned(Context context) {
        return !getState(context, KEY_PROVISION, true);
    }

    public static void saveProvisioned(Context context) {
        final SharedPreferences sharedPreferences =
                context.getSharedPreferences(WELCOME_NAME, Context.MODE_PRIVATE);

        // apply() updates memory at once and writes to disk in the background; registered
        // listeners are notified of the change.
        sharedPreferences.edit().putBoolean(KEY_PROVISION, false).apply();
    }

    public interface ProvisionCallback {
        void onProvisioned(boolean provisioned, Activity activity);
    }

    private static boolean getState(Context context, String key, boolean defaultValue) {
        return getState(context.getSharedPreferences(WELCOME_NAME, Context.MODE_PRIVATE),
                key, defaultValue);
    }

    private static boolean isProvisioned(SharedPreferences sharedPreferences) {
        return !getState(sharedPreferences, KEY_PROVISION, true);
    }

    private static final class ContentChangeListener
            implements SharedPreferences.OnSharedPreferenceChangeListener {
        final ProvisionCallback callback;

        ContentChangeListener(ProvisionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Ignores other keys and any write that leaves the flag true, so only a switch to
            // false reaches the callback, with a null Activity.
            if (KEY_PROVISION.equals(key) && isProvisioned(sharedPreferences)) {
                callback.onProvisioned(true, null);
            }
        }
    }
}

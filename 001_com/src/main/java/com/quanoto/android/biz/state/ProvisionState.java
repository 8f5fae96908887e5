/*
 * Tracks whether the app is provisioned through one boolean in a private SharedPreferences file
 * named by WELCOME_NAME, and tells a callback when that boolean flips. The stored flag is the
 * inverse of provisioned: it defaults to true, and saveProvisioned writes false. init must run
 * before saveProvisioned for the callback to hear the change, because the listener is only
 * registered there.
 */
package com.quanoto.android.biz.state;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ProvisionState {

    public static String WELCOME_NAME = "com.quanoto.android.startup.Welcome";

    public static String PRIVACY_PAGE_NAME = "com.base.support.intime.activity.PrivacyPageActivity";

    /**
     * Key of the inverted flag; a missing key reads as true, meaning not provisioned.
     */
    private static final String KEY_PROVISION = "shouldcreateprovision";

    /**
     * Held in a static field because SharedPreferences keeps its change listeners only weakly;
     * this strong reference keeps the listener from being collected.
     */
    private static ContentChangeListener sContentChangeListener;

    public interface ProvisionCallback {
        /**
         * 当注册生效时的回调
         */
        void onProvisioned(boolean toast, Activity target);
    }

    public static void init(Context context, ProvisionCallback observer) {
        SharedPreferences sp = context.getSharedPreferences(WELCOME_NAME, Context.MODE_PRIVATE);
        Log.e("MIANKONG", "init, sp=" + sp);
        // Only the first observer passed in is kept; later calls register the same listener again,
        // still bound to the old callback.
        if (sContentChangeListener == null) {
            sContentChangeListener = new ContentChangeListener(observer);
        }

        sp.registerOnSharedPreferenceChangeListener(sContentChangeListener);
    }

    //  判断是否注册
    public static boolean isProvisioned(Context context) {
        return !getState(context, KEY_PROVISION, true);
    }

    private static boolean isProvisioned(SharedPreferences sp) {
        return !getState(sp, KEY_PROVISION, true);
    }

    //  注册成功
    public static void saveProvisioned(Context context) {
        // commit writes synchronously and fires the registered change listener for this key.
        context.getSharedPreferences(WELCOME_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_PROVISION, false).commit();
    }

    private static boolean getState(SharedPreferences sp, String key, boolean defVal) {
        return sp.getBoolean(key, defVal);
    }

    private static boolean getState(Context context, String key, boolean defVal) {
        SharedPreferences sp = context.getSharedPreferences(WELCOME_NAME, Context.MODE_PRIVATE);
        return getState(sp, key, defVal);
    }

    private static final class ContentChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        final ProvisionCallback callback;

        ContentChangeListener(ProvisionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // The callback fires only when the key now reads false; writing true back reports
            // nothing. It always receives toast true and a null Activity.
            if (KEY_PROVISION.equals(key)) {
                if (isProvisioned(sharedPreferences)) {
                    callback.onProvisioned(true, null);
                }
            }
        }
    }
}

package com.taobao.quatavio.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.openid.OpenDeviceId;

import java.util.UUID;

/**
 * Device identifiers. Each returns "" when the device or its permissions give none.
 */
public class PhoneInfo {

    private static final String PREFS = "mj_phone_info";
    private static final String KEY_UNIQUE_ID = "unique_id";

    private static boolean canReadPhoneState(Context context) {
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The IMEI (device id), "" without READ_PHONE_STATE or where the system refuses it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (!canReadPhoneState(context)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The SIM's IMSI (subscriber id), "" without READ_PHONE_STATE or where the system refuses it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        if (!canReadPhoneState(context)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The vendor advertising id (OAID), "" when the device gives none. */
    public static String getOaid(Context context) {
        try {
            String oaid = OpenDeviceId.getOAID(context);
            return oaid == null ? "" : oaid;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * An id of this installation that stays the same across calls: the Android id, or else a
     * random id made once and kept in the app's preferences.
     */
    public static synchronized String getUniqueId(Context context) {
        String id = getAndroidId(context);
        if (!TextUtils.isEmpty(id) || context == null) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_UNIQUE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UNIQUE_ID, id).apply();
        }
        return id;
    }
}

/*
 * Static helpers that gather values for the report managers: device identifiers, app version,
 * stored coordinates and a formatted timestamp, plus an MD5 hex helper. Every getter fetches its
 * value again on each call, and several substitute a placeholder instead of returning an empty
 * value.
 */
package com.quanoto.android.startup.report;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.haotian.compliance.xclient.privacycontrol.lib.DeviceIdHelper;
import com.quanoto.android.abilityidl.abilitynative.MegaApp;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.android4login.kickoff.PhoneInfo;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportTool {

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters. It returns "" only
     * if MD5 is unavailable, and a null input throws NullPointerException.
     */
    public static String getMD5(String input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(input.getBytes(StandardCharsets.UTF_8));

            byte[] digest = messageDigest.digest();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each nibble is masked separately so a negative byte keeps its leading digit:
                // byte 0xA3 (-93) gives (-6)&0xf=10, so "a", then 3, so "a3". Byte 0x05 gives
                // "05".
                hex.append(Integer.toHexString((b >> 4) & 0xf));
                hex.append(Integer.toHexString(b & 0xf));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";

        }
    }

    /**
     * Any exception, such as having no top activity, and any null or empty result both yield
     * "UNKNOWN", so callers never get null.
     */
    public static String getAndroidId() {
        String androidId = null;
        try {
            Activity topActivity = IntimeRuntime.getTopActivity();
            androidId = DeviceIdHelper.O00000Oo(topActivity.getContentResolver(), "android_id");
        } catch (Exception e) {
            androidId = "UNKNOWN";
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = "UNKNOWN";
        }
        return androidId;
    }

    public static String getOaid() {
        return PhoneInfo.getOaid();
    }

    public static String getDeviceId() {
        // The result data is read as a String; a non-String value would throw ClassCastException.
        return MegaApp.createInstance().getUTDID().getData();
    }

    public static String getAppVersion() {
        return MegaApp.createInstance().getVersion().getData();
    }

    public static String getLat() {
        String latitudeValue = "latitude_key";
        String latitude = MegaKVStorage.createInstance().getItem(
                "track_report_biz", latitudeValue
        ).getData();
        // The stored coordinate is returned as the stored string, unparsed. A missing or empty
        // entry becomes "0.0", and getLng below follows the same rule.
        if (TextUtils.isEmpty(latitude)) {
            latitude = "0.0";
        }
        return latitude;
    }

    public static String getLng() {
        String longitudeValue = "longitude_key";
        String longitude = MegaKVStorage.createInstance().getItem(
                "track_report_biz", longitudeValue
        ).getData();
        if (TextUtils.isEmpty(longitude)) {
            longitude = "0.0";
        }
        return longitude;
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the default time zone, using a new
     * formatter on each call. On failure it returns the raw epoch milliseconds as a string.
     */
    public static String getCurrentTime() {
        long currentTime = System.currentTimeMillis();
        String format = "yyyy-MM-dd HH:mm:ss";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = new Date(currentTime);
            return sdf.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
            return String.valueOf(currentTime);
        }
    }


}

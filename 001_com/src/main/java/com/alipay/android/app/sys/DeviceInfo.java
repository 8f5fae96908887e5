package com.alipay.android.app.sys;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

/** Device facts used by the pay SDK's local storage. */
public class DeviceInfo {

    /**
     * The 24-character triple-DES key that local preferences are encrypted with on this device:
     * the hex MD5 of the package name and the device's ANDROID_ID, cut to 24 characters.
     */
    public static String getDesKey(Context context) {
        String pkg = context == null ? "" : context.getPackageName();
        String androidId = null;
        if (context != null) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                androidId = null;
            }
        }
        String seed = pkg + "|" + (androidId == null ? "" : androidId);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.substring(0, 24);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(seed);
            while (sb.length() < 24) {
                sb.append('0');
            }
            return sb.substring(0, 24);
        }
    }
}

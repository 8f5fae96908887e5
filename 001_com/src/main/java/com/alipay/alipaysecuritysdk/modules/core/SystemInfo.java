package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device facts the SDK's collectors report. A value the app may not read (no permission, no such
 * hardware) is "" (or 0 for sizes).
 */
public final class SystemInfo {
    private static final SystemInfo INSTANCE = new SystemInfo();

    public static SystemInfo getInstance() {
        return INSTANCE;
    }

    /** The BSSID of the Wi-Fi network the device is on, or "". */
    public String getWifiBssid(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String bssid = info == null ? null : info.getBSSID();
            return bssid == null ? "" : bssid;
        } catch (Throwable t) {
            return "";
        }
    }

    /** Milliseconds since the device booted. */
    public long getSystemBootTimeLength() {
        return SystemClock.elapsedRealtime();
    }

    /** The battery level in percent and whether it charges, as "level:charging" (e.g. "80:1"); "" when unknown. */
    public String getBatteryStatus(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        return (level < 0 || scale <= 0 ? "" : String.valueOf(level * 100 / scale)) + ":" + (charging ? 1 : 0);
    }

    /** The SIM's serial number, or "" (refused to ordinary apps on current Android). */
    public String getIccid(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iccid = tm == null ? null : tm.getSimSerialNumber();
            return iccid == null ? "" : iccid;
        } catch (Throwable t) {
            return "";
        }
    }

    /** Total RAM in bytes (MemTotal of /proc/meminfo), or 0. */
    public long getRamSize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.replaceAll("\\D+", "")) * 1024L;
                }
            }
        } catch (Throwable t) {
            // unreadable: 0
        }
        return 0;
    }

    /** Size of the data partition in bytes. */
    public long getRomSize() {
        return totalBytes(Environment.getDataDirectory().getPath());
    }

    /** Size of the shared storage in bytes, or 0 when none is mounted. */
    public long getSdCardSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        return totalBytes(Environment.getExternalStorageDirectory().getPath());
    }

    /** "1" when airplane mode is on, else "0". */
    public String getAirplaneMode(Context context) {
        return String.valueOf(Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
    }

    /** The do-not-disturb mode (Settings.Global "zen_mode"; 0 is off). */
    public int getZenMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "zen_mode", 0);
    }

    private static long totalBytes(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (Throwable t) {
            return 0;
        }
    }
}

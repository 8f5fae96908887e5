package com.dradator.shopcore.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device ID that the shop sends with every request: made once (a random UUID without dashes)
 * and kept in the shop's preferences.
 */
public final class DeviceKit {
    private static final String KEY = "SQ_DEVICE_ID";
    private static String deviceId;

    private DeviceKit() {
    }

    /** The stored device ID; the first call makes and stores it. */
    public static synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String id = SpUtil.getString2(KEY, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SpUtil.putString(KEY, id);
        }
        deviceId = id;
        return id;
    }
}

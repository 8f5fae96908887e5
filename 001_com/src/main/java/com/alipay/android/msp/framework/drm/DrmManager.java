package com.alipay.android.msp.framework.drm;

import android.content.Context;

/**
 * The cashier's switches (degrade and gray). With no remote switch service, a degrade switch is
 * what DrmCompat has stored for it (or the caller's default), and a gray switch is the caller's
 * default.
 */
public class DrmManager {

    private static volatile DrmManager sInstance;

    private final Context mContext;

    private DrmManager(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static DrmManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DrmManager.class) {
                if (sInstance == null) {
                    sInstance = new DrmManager(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isDegrade(String key, boolean defaultValue, Context context) {
        return DrmCompat.isDegrade(key, defaultValue);
    }

    public boolean isGray(String key, boolean defaultValue, Context context) {
        return defaultValue;
    }

    /** The version of the switch set in use: none was delivered, so "0". */
    public String getVersion() {
        return "0";
    }
}

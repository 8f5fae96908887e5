/* Stand-in for the Alipay cashier (msp) global helper (com.alipay.android.msp.framework.helper.GlobalHelper). See README. */
package com.alipay.android.msp.framework.helper;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Holds the application context the cashier was started with and answers package facts from it. */
public class GlobalHelper {

    private static final GlobalHelper INSTANCE = new GlobalHelper();

    private volatile Context context;
    private final long startTime = System.currentTimeMillis();

    public static GlobalHelper getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context; before this call getContext() is null. */
    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
        Context c = context;
        return c == null ? "" : c.getPackageName();
    }

    public String getPackageVersion() {
        Context c = context;
        if (c == null) {
            return "";
        }
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Milliseconds since this helper was loaded. */
    public long getProcessTime() {
        return System.currentTimeMillis() - startTime;
    }

    /** The device id of the tracking SDK for the context ("" when there is none). */
    public String getUtdid(Context context) {
        if (context == null) {
            return "";
        }
        String id = com.ut.device.UTDevice.getUtdid(context);
        return id == null ? "" : id;
    }
}

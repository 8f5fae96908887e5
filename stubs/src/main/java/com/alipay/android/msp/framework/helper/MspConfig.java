/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.helper;

import android.content.Context;

import java.io.File;

/** Cashier settings: where its logs are kept. */
public class MspConfig {

    private static final MspConfig INSTANCE = new MspConfig();

    public static MspConfig getInstance() {
        return INSTANCE;
    }

    /** The folder of the cashier's local logs (under the app's files), or a relative "msp_logs". */
    public String getLogsPath() {
        Context context = GlobalHelper.getInstance().getContext();
        File base = context == null ? new File(".") : context.getFilesDir();
        return new File(base, "msp_logs").getAbsolutePath();
    }

    /** The app the cashier runs in, as "package/version" (empty without a context). */
    public String getPa(Context context) {
        if (context == null) {
            return "";
        }
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // unknown version
        }
        return context.getPackageName() + "/" + (version == null ? "" : version);
    }

    /**
     * The client description sent with cashier requests: system, model and the kind asked for
     * (1 with a long device token, 2 without).
     */
    public String getUa(boolean withDevice, int type, boolean withSystem) {
        StringBuilder sb = new StringBuilder("msp/").append(type);
        if (withSystem) {
            sb.append(";Android ").append(android.os.Build.VERSION.RELEASE);
        }
        if (withDevice) {
            sb.append(";").append(android.os.Build.MODEL);
        }
        return sb.toString();
    }

    /** The keys the host gives the cashier client; no host registers any here. */
    public String getClientKey() {
        return "";
    }

    public String getSecondaryKey() {
        return "";
    }

    /** The mqp config delivered by the switch service; none is delivered here. */
    public String getMqpConfig() {
        return null;
    }
}

/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.preload;

import android.content.Context;

import com.alipay.android.msp.framework.helper.MspConfig;

import java.util.HashMap;

/** Device data of the first request: client descriptions from MspConfig; no preload server, so no vi data and no preload. */
public class PreloadCache {

    public String getViData(String userId, HashMap<String, String> params) {
        return "";
    }

    public String buildUaData(HashMap<String, String> params, boolean isPreload, String apdid) {
        return MspConfig.getInstance().getUa(true, 1, true);
    }

    public String buildSubUa(boolean refresh, HashMap<String, String> params, boolean isPreload, String apdid) {
        return MspConfig.getInstance().getUa(false, 2, true);
    }

    public String getPa(HashMap<String, String> params, Context context) {
        return MspConfig.getInstance().getPa(context);
    }

    /** The action of the preload started ("" when none). */
    public static String triggerPreload(HashMap<String, String> params, Context context) {
        return "";
    }
}

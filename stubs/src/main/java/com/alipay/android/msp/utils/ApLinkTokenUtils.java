/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/** The link token of a trade (plain: the host wallet that issues it is not present, so none is kept or added). */
public final class ApLinkTokenUtils {
    public static void updateApLinkToken(Context context, String key, String value, String api) {
    }

    public static void putLinkToken(JSONObject obj, int bizId) {
    }
}

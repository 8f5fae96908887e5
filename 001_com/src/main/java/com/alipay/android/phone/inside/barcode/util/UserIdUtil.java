package com.alipay.android.phone.inside.barcode.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.framework.LauncherApplication;

import org.json.JSONObject;

/** The Alipay user the code seed was issued to, kept for each Taobao (havana) account. */
public class UserIdUtil {
    private static final String PREFS = "inside_barcode_user";

    private static SharedPreferences prefs() {
        Context context = LauncherApplication.getInstance();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setUserIdForTao(String havanaId, String alipayUserId) {
        SharedPreferences sp = prefs();
        if (sp != null && !TextUtils.isEmpty(havanaId)) {
            sp.edit().putString(havanaId, alipayUserId).apply();
        }
    }

    /** The Alipay user kept for the account, or null. */
    public static String getUserIdForTao(String havanaId) {
        SharedPreferences sp = prefs();
        return sp == null || TextUtils.isEmpty(havanaId) ? null : sp.getString(havanaId, null);
    }

    /**
     * True when a seed's Alipay user is kept for the request's account ("havanaId", else the signed-in
     * one) and the request names no other Alipay user ("alipayUserId").
     */
    public static boolean matchAlipayUserId(JSONObject params) {
        String havanaId = params == null ? "" : params.optString("havanaId", "");
        if (TextUtils.isEmpty(havanaId)) {
            havanaId = OutsideConfig.getHavanaId();
        }
        String kept = getUserIdForTao(havanaId);
        if (TextUtils.isEmpty(kept)) {
            return false;
        }
        String asked = params == null ? "" : params.optString("alipayUserId", "");
        return TextUtils.isEmpty(asked) || kept.equals(asked);
    }
}

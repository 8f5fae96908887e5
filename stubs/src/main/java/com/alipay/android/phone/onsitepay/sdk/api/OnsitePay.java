/* Stand-in for the Alipay on-site pay SDK API (com.alipay.android.phone.onsitepay.sdk.api.*): every request answers failed (unpaid). See README. */
package com.alipay.android.phone.onsitepay.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.onsitepay.sdk.api.model.OnsitePayCallBack;
import com.alipay.android.phone.onsitepay.sdk.api.model.OnsitePayPrincipalInfo;

import java.util.Map;

/**
 * On-site payment with a payment code. There is no Alipay server: each request answers code
 * {@link #UNAVAILABLE} on the main thread (no code is issued, nothing is paid).
 */
public class OnsitePay {

    public static final String UNAVAILABLE = "4000";

    public static void setOnsitePayInfo(Context context, String bizSource, String appName, String appKey,
                                        String tid, String productId, boolean debug) {
    }

    public static void prepareOnsitePay(OnsitePayPrincipalInfo info, Map<String, String> ext, OnsitePayCallBack cb) {
        answer(cb);
    }

    public static void openOnsitePay(Activity activity, OnsitePayPrincipalInfo info, Map<String, String> ext,
                                     OnsitePayCallBack cb) {
        answer(cb);
    }

    public static void closeOnsitePay(OnsitePayPrincipalInfo info, Map<String, String> ext, OnsitePayCallBack cb) {
        answer(cb);
    }

    public static void generateDynamicId(OnsitePayPrincipalInfo info, Map<String, String> ext, OnsitePayCallBack cb) {
        answer(cb);
    }

    public static void queryPayResult(OnsitePayPrincipalInfo info, Map<String, String> ext, OnsitePayCallBack cb) {
        answer(cb);
    }

    public static void switchChannel(OnsitePayPrincipalInfo info, Map<String, String> ext, OnsitePayCallBack cb) {
        answer(cb);
    }

    private static void answer(final OnsitePayCallBack cb) {
        if (cb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(UNAVAILABLE, "{\"memo\":\"on-site pay unavailable\"}");
            }
        });
    }
}

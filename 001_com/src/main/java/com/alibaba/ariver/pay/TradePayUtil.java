package com.alibaba.ariver.pay;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/** Builds the order string the cashier takes for a mini-app payment. */
final class TradePayUtil {
    private TradePayUtil() {
    }

    /** Adds the mini-app's id to the order as its biz context, unless there is none or the order already has one. */
    static String processBizContext(String orderStr, String appId) {
        if (TextUtils.isEmpty(appId) || orderStr.contains("bizcontext=")) {
            return orderStr;
        }
        return orderStr + "&bizcontext=\"{\\\"appId\\\":\\\"" + appId + "\\\"}\"";
    }

    /**
     * The order string for a trade number: the trade, the session id of the signed-in user and the
     * mini-app's biz context; with encode the values are URL-encoded.
     */
    static String buildPayInfoStr(String tradeNO, Context context, String appId, boolean encode, String sid) {
        StringBuilder order = new StringBuilder();
        order.append("trade_no=\"").append(value(tradeNO, encode)).append('"');
        order.append("&biz_type=\"trade\"");
        if (!TextUtils.isEmpty(sid)) {
            order.append("&extern_token=\"").append(value(sid, encode)).append('"');
        }
        return processBizContext(order.toString(), appId);
    }

    private static String value(String value, boolean encode) {
        return encode ? Uri.encode(value) : value;
    }
}

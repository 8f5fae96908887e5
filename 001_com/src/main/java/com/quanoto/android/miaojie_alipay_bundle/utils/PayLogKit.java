package com.quanoto.android.miaojie_alipay_bundle.utils;

import com.quanoto.android.logkit.LogKit;
import com.quanoto.android.logkit.StructuredLog;

import java.util.HashMap;
import java.util.Map;

/** Logs how each payment channel's attempt ended and how long it took. */
public final class PayLogKit {
    private PayLogKit() {
    }

    /**
     * One structured "Pay" line: channel, point, start time, time since the start (ms) and the
     * result message. A failure to log is logged as an error and not thrown.
     */
    public static void report(String channel, String point, long startTime, String resultMsg) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("channel", String.valueOf(channel));
            params.put("timestamp", String.valueOf(startTime));
            params.put("timeGap", String.valueOf(System.currentTimeMillis() - startTime));
            params.put("resultMsg", String.valueOf(resultMsg));
            StructuredLog log = StructuredLog.builder()
                    .module("Pay")
                    .point(point == null ? "" : point)
                    .params(params)
                    .build();
            LogKit.m("Pay", "监控支付结果", log);
        } catch (Exception e) {
            LogKit.e("Pay", String.valueOf(e.getMessage()), e);
        }
    }
}

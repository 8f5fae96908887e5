/* Stand-in for the Alipay SDK (com.alipay.sdk.*): every payment answers unpaid (6001, cancelled) unless a test sets another result. See README. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Alipay payment. There is no Alipay: each payment answers resultStatus "6001" (the user
 * cancelled), unless a test has called {@link #setTestResultStatus}. The order texts given are kept.
 */
public class PayTask {

    public static final String UNPAID = "6001";

    private static volatile String testResultStatus;
    private static final List<String> ORDERS = Collections.synchronizedList(new ArrayList<String>());

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests: the resultStatus that payments answer from now on; null: unpaid again. */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /** The resultStatus a payment answers now. */
    public static String resultStatus() {
        String s = testResultStatus;
        return s != null ? s : UNPAID;
    }

    /** The order texts that payments were asked with, oldest first. */
    public static List<String> getOrders() {
        synchronized (ORDERS) {
            return new ArrayList<>(ORDERS);
        }
    }

    static void record(String orderInfo) {
        ORDERS.add(orderInfo);
    }

    /** Pays the order; answers at once with resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        record(orderInfo);
        String status = resultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "payment not made");
        result.put("result", "");
        return result;
    }
}

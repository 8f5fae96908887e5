/* Stand-in for the UnionPay SDK (com.unionpay.*): every payment answers unpaid (pay_result "cancel"). See README. */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * UnionPay payment. There is no UnionPay wallet or payment screen: the paying activity gets
 * {@code onActivityResult(10, RESULT_OK, data)} with {@code pay_result} "cancel" (unpaid). The orders given are kept.
 */
public class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;
    public static final String UNPAID = "cancel";

    private static final List<String> ORDERS = Collections.synchronizedList(new ArrayList<String>());

    public static String payResult() {
        return UNPAID;
    }

    /** The orders that payments were asked with, oldest first. */
    public static List<String> getOrders() {
        synchronized (ORDERS) {
            return new ArrayList<>(ORDERS);
        }
    }

    public static boolean checkWalletInstalled(Context context, String mode, String seType) {
        return false;
    }

    /** Starts paying the order; the result reaches the activity's onActivityResult on the main thread. */
    public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        ORDERS.add(orderInfo);
        if (activity == null) {
            return -1;
        }
        final Intent data = new Intent();
        data.putExtra("pay_result", payResult());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new IllegalStateException("could not hand the UnionPay result to " + activity, e);
                }
            }
        });
        return 0;
    }
}

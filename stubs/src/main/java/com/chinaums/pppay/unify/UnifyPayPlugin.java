/* Stand-in for the ChinaUMS unified pay SDK (com.chinaums.pppay.unify.*): every payment answers unpaid (1000, cancelled) unless a test sets another result. See README. */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The unified pay plugin, with the member names the app calls: {@code O00oOooO(context)} gives the
 * plugin, {@code O000000o(listener)} sets the listener, {@code O000000o(request)} pays,
 * {@code O0Oo0o0()} gives the listener. There is no pay channel: a payment answers "1000"
 * (cancelled) on the main thread, unless a test has called {@link #setTestResult}. The requests
 * given are kept.
 */
public class UnifyPayPlugin {

    public static final String UNPAID = "1000";

    private static final UnifyPayPlugin INSTANCE = new UnifyPayPlugin();
    private static volatile String testResultCode;
    private static final List<UnifyPayRequest> REQUESTS = Collections.synchronizedList(new ArrayList<UnifyPayRequest>());

    private volatile UnifyPayListener listener;

    public static UnifyPayPlugin O00oOooO(Context context) {
        return INSTANCE;
    }

    /** For tests: the code payments answer from now on; null: unpaid again. */
    public static void setTestResult(String resultCode) {
        testResultCode = resultCode;
    }

    /** The requests that payments were asked with, oldest first. */
    public static List<UnifyPayRequest> getRequests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    public void O000000o(UnifyPayListener listener) {
        this.listener = listener;
    }

    public UnifyPayListener O0Oo0o0() {
        return listener;
    }

    public void O000000o(UnifyPayRequest request) {
        REQUESTS.add(request);
        final UnifyPayListener l = listener;
        final String code = testResultCode != null ? testResultCode : UNPAID;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onResult(code, "0000".equals(code) ? "paid" : "payment not made");
                }
            });
        }
    }
}

/* Stand-in for the Alipay SDK (com.alipay.sdk.*): every payment answers unpaid (6001, cancelled) unless a test sets another result. See README. */
package com.alipay.sdk.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Authorization through the Alipay app. It is not there: each request answers
 * {@link #NOT_INSTALLED} with an empty bundle, on the main thread.
 */
public class OpenAuthTask {

    public static final int NOT_INSTALLED = 4001;

    public enum BizType {
        Invoice,
        AccountAuth,
        Deduct
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle result);
    }

    private final Activity activity;

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, final Callback callback,
                        boolean showLoading) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(NOT_INSTALLED, "Alipay app not installed", new Bundle());
            }
        });
    }
}

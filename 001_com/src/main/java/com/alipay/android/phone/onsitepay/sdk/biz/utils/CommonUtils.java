package com.alipay.android.phone.onsitepay.sdk.biz.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Small helpers of the onsite-pay SDK: the application, the main thread, dp sizes. */
public final class CommonUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CommonUtils() {
    }

    /** The running process's application (null before the process has one). */
    public static Application getApplication() {
        try {
            Class<?> thread = Class.forName("android.app.ActivityThread");
            return (Application) thread.getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

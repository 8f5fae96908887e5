/* Stand-in for the app's UnionPay bridge (com.quanoto.android.megability_pay_kit.callback/provider), not in the tree: hands the pay screen's result to the waiting pay call. See README. */
package com.quanoto.android.megability_pay_kit.provider;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quanoto.android.megability_pay_kit.callback.UnionPayActivityResultCallback;

import java.lang.reflect.Method;

/**
 * Holds the callback of the pay call that waits for the UnionPay screen, and gives it to the next
 * screen that takes one ({@code setUnionPayActivityResultCallback}) when that screen is created.
 */
public final class UnionPayActivityProvider {
    private static UnionPayActivityResultCallback pending;
    private static boolean watching;

    public static synchronized void setUnionPayActivityResultCallback(UnionPayActivityResultCallback callback) {
        pending = callback;
        if (!watching) {
            Application app = currentApplication();
            if (app != null) {
                app.registerActivityLifecycleCallbacks(new Watcher());
                watching = true;
            }
        }
    }

    private static synchronized UnionPayActivityResultCallback take() {
        UnionPayActivityResultCallback callback = pending;
        pending = null;
        return callback;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static final class Watcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Method setter;
            try {
                setter = activity.getClass().getMethod("setUnionPayActivityResultCallback", UnionPayActivityResultCallback.class);
            } catch (NoSuchMethodException e) {
                return;
            }
            UnionPayActivityResultCallback callback = take();
            if (callback == null) {
                return;
            }
            try {
                setter.invoke(activity, callback);
            } catch (ReflectiveOperationException e) {
                android.util.Log.e("UnionPayActivityProvider", "cannot hand the pay callback over", e);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

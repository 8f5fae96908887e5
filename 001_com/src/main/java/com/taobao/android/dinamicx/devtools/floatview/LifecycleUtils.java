/*
 * Tracks the activity most recently resumed through a weak reference, so the tracker never keeps
 * an activity alive. register seeds the reference from an activity context when nothing is tracked
 * yet. On its first call with a context whose application context is an Application, it also hooks
 * lifecycle callbacks that replace the reference on each resume and clear it when that same
 * activity is destroyed. getTopActivity may return null before any activity resumes, or after the
 * tracked one is destroyed or collected.
 */
package com.taobao.android.dinamicx.devtools.floatview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Knows the activity on top: the last one resumed, once {@link #register} has hooked the app's
 * activity callbacks.
 */
public class LifecycleUtils {

    /**
     * Volatile because the callbacks write it outside the synchronized register method.
     */
    private static volatile WeakReference<Activity> topActivity;
    private static volatile boolean registered;

    /** Hooks the app's activity callbacks (once); an activity context is taken as the top one. */
    public static synchronized void register(Context context) {
        if (context instanceof Activity && topActivity == null) {
            topActivity = new WeakReference<>((Activity) context);
        }
        // A null context, or one without an Application context, leaves registered false, so a
        // later call can still hook the callbacks.
        if (registered || context == null || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        registered = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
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
                if (topActivity != null && topActivity.get() == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public static Activity getTopActivity() {
        // Read into a local once, so the null check and get() see the same reference even if a
        // callback swaps it in between.
        WeakReference<Activity> ref = topActivity;
        return ref == null ? null : ref.get();
    }
}

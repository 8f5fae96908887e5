package com.quatavio.launcher.biz.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

/**
 * Tells when the boot is finished: an activity of the app has been resumed and, after it, the main
 * thread has come to rest (its queue is empty). That happens once per process.
 */
class OnLineMonitorRegister {

    private static final String TAG = "OnLineMonitorRegister";

    interface OnBootFinishedListener {
        void onBootFinished(boolean isBootFinished);
    }

    public volatile boolean mIsBootFinished;
    public OnBootFinishedListener mOnBootFinishedListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private Application.ActivityLifecycleCallbacks callbacks;
    private boolean watching;

    /**
     * Watches the app's activities from now on: the first one resumed starts the wait for the main
     * thread to rest.
     */
    public void register(Context context) {
        if (callbacks != null || mIsBootFinished || context == null) {
            return;
        }
        application = (Application) context.getApplicationContext();
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                watchForRest();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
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
        };
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * The start-up began with this activity already on its way: rather than waiting for the next
     * activity to be resumed, the wait for the main thread to rest starts now. Null changes nothing.
     */
    public void cancelInit(Activity activity) {
        if (activity != null) {
            watchForRest();
        }
    }

    private void watchForRest() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (watching || mIsBootFinished) {
                    return;
                }
                watching = true;
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        bootFinished();
                        return false;
                    }
                });
            }
        });
    }

    /** Runs on the main thread, once. */
    private void bootFinished() {
        if (mIsBootFinished) {
            return;
        }
        mIsBootFinished = true;
        Log.i(TAG, "boot finished");
        if (application != null && callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        OnBootFinishedListener listener = mOnBootFinishedListener;
        if (listener != null) {
            listener.onBootFinished(true);
        }
    }
}

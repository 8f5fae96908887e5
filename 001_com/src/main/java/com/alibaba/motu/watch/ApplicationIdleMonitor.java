/*
 * Tracks activity lifecycle events to judge whether the app has gone quiet and to retune a
 * MainLooperMonitor's sampling. onActivityStarted stamps touchTime, isIdleStatus compares it with
 * the clock, and the monitor thread calls isIdleStatus from its loop. Resume and stop callbacks
 * rewrite the monitor's intervalTime, and destroying the last finishing activity sets the shared
 * closeMainLooperMonitor flag. The interval callbacks do nothing until setMainLooperMonitor
 * supplies a non-null monitor.
 */
package com.alibaba.motu.watch;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.motu.watch.activityCallback.ActivityNameManager;
import com.alibaba.motu.watch.mainRunLoop.MainLooperMonitor;

/**
 * 应用切后台检测
 */
public class ApplicationIdleMonitor {
    /**
     * 应用是否切后台
     */
    private boolean isIdle = false;
    /**
     * 时间点(5秒无操作，模拟为应用退入后台)
     */
    private long    touchTime;
    /**
     * 上下文
     */
    private Context context = null;
    /**
     * MainLooper监控
     */
    private MainLooperMonitor mainLooperMonitor = null;

    /**
     * Callbacks are registered only on API 14 or newer and only when the application context is an
     * Application. A null context throws inside the try, where it is only logged and the listener
     * is never registered.
     */
    public ApplicationIdleMonitor(Context context) {
        touchTime = 0;
        this.context = context;
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                if (this.context.getApplicationContext() instanceof Application) {
                    ((Application) this.context.getApplicationContext())
                            .registerActivityLifecycleCallbacks(new ActivityLifeCycleListener());
                }
            } else {
                Log.w(WatchConfig.TAG,
                    String.format("build version %s not suppert MainLooperMonitor, registerActivityLifecycleCallbacks failed",
                                  Build.VERSION.SDK_INT));
            }
        } catch (Exception e) {
            Log.e(WatchConfig.TAG, "application monitor err", e);
        }
    }

    /**
     * 是否应用后台
     * 
     * @return 距上次 Activity 启动已满5秒时为 true */
    public boolean isIdleStatus() {
        long now = System.currentTimeMillis();
        // A touchTime of 0 means no activity has started yet, so the last stored result, initially
        // false, is returned unchanged.
        if (touchTime != 0) {
            /**
             * when stay in background 5 seconds,then it' idle
             */
            long delayTime = 5000;
            // For example, touchTime 1000 and now 6000 gives 5000, which counts as idle; now 5999
            // gives 4999, which is not idle.
            if (now - touchTime >= delayTime) {
                isIdle = true;
            } else {
                isIdle = false;
            }
        }
        return isIdle;
    }

    public void setMainLooperMonitor(MainLooperMonitor mainLooperMonitor) {
        this.mainLooperMonitor = mainLooperMonitor;
    }

    /**
     * Activity 状态监听
     */
    @TargetApi(14)
    class ActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {
        /**
         * Counts live activities so the monitor is closed only after the last one is destroyed.
         */
        private int createdActivityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            createdActivityCount++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            touchTime = System.currentTimeMillis();
            try {
                ActivityNameManager.getInstance().addActivityName(
                    activity.getLocalClassName());
            } catch (Exception e) {

            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            /**
             * 重置采样
             */
            if (mainLooperMonitor != null) {
                // Restores the base interval and re-runs samplingCal, which stops detection only
                // when sampling is not closed and the build is not beta.
                mainLooperMonitor.intervalTime = mainLooperMonitor._baseInterval;
                mainLooperMonitor.samplingCal();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (mainLooperMonitor != null) {
                // Doubles the interval while stopped: a base of 5000 becomes 10000, and a base of
                // 8000 would become 16000, then be clamped to 10000 below.
                mainLooperMonitor.intervalTime = mainLooperMonitor._baseInterval * 2;

                /**
                 * 退后台后取样间隔不超过10S
                 */
                if (mainLooperMonitor.intervalTime > 10000) {
                    mainLooperMonitor.intervalTime = 10000;
                }
            }
        }

        /**
         * This flag ends the loop in MainLooperMonitor.run for good, and it is set when the
         * last created activity is finished.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            /**
             * Activity 销毁时关闭主线程监控
             */
            if (createdActivityCount > 0) {
                // The guard keeps the count from going negative, for example on a destroy with no
                // counted create.
                createdActivityCount--;
            }
            // isFinishing excludes a destroy that is not a real finish, such as recreation on a
            // configuration change, so the monitor keeps running then.
            if (createdActivityCount == 0 && activity.isFinishing()) {
                MotuWatch.getInstance().getWatchConfig().closeMainLooperMonitor = true;
            }
            return;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    }

}

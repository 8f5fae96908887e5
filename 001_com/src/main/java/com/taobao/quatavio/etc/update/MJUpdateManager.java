/*
 * Singleton that starts the update SDK in the main process and forwards exit, background and
 * foreground events to it. init records the application, sets up UpdateRuntime, and then builds
 * the MJUpdateSDK on UpdateRuntime's executor. Because of that, updateSDK can still be null right
 * after init returns, and every forwarding method checks for it. When asked, the class also
 * watches memory-trim callbacks: a UI-hidden trim while the app is not in the foreground reports
 * background and arms an activity callback whose next resume reports foreground.
 */
package com.taobao.quatavio.etc.update;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.taobao.update.Config;
import com.taobao.update.UpdateBuilder;
import com.taobao.update.adapter.UpdateMonitor;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.UpdateUtils;

import java.util.List;

public class MJUpdateManager {

    private static MJUpdateManager instance;
    /**
     * volatile so that the instance assigned on the executor thread is seen by the forwarding
     * methods running on other threads.
     */
    private volatile MJUpdateSDK updateSDK;
    private Application application;
    private ActivityManager activityManager;

    public static MJUpdateManager getInstance() {
        // Double-checked creation: the lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (MJUpdateManager.class) {
                if (instance == null) {
                    instance = new MJUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * init application
     *
     * @param config setting application, etc
     */
    public void init(final Config config, boolean isListenerForeAndBack) {
        if (config == null || config.application == null) {
            Log.d("update-sdk", "initialize app config is null || application == null!");
            return;
        }

        application = config.application;
        UpdateRuntime.processName = UpdateUtils.getProcessName(application);
        // Only the process named after the package goes on to initialize. Other processes return
        // with nothing set up except application.
        if (UpdateRuntime.processName.equals(config.application.getPackageName())) {
            Log.d("update-sdk", "initialize app in process " + UpdateRuntime.processName);
            UpdateRuntime.init(application, config);

            UpdateRuntime.execute(new Runnable() {
                @Override
                public void run() {
                    // The cast selects the enableMonitor overload that takes an UpdateMonitor, and
                    // passes no monitor. config.autoStart then decides whether the built SDK
                    // checks for updates at startup.
                    UpdateBuilder builder = new UpdateBuilder(config)
                            .enableApkUpdate()
                            .enableMonitor((UpdateMonitor) null);
                    if (config.autoStart) {
                        builder.enableCheckUpdateOnStartup();
                    }
                    updateSDK = new MJUpdateSDK(builder);
                    updateSDK.init(builder);
                }
            });

            if (isListenerForeAndBack) {
                config.application.registerComponentCallbacks(mComponentCallbacks2);
            }
        }
    }

    public void onExit() {
        if (updateSDK != null) {
            updateSDK.onExit();
        }
    }

    public void onBackground() {
        if (updateSDK != null) {
            updateSDK.onBackground();
        }
    }

    public void onForeground() {
        if (updateSDK != null) {
            updateSDK.onForeground();
        }
    }

    private Application.ActivityLifecycleCallbacks mActivityLifeCycleClassbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Unregistering first makes this callback one-shot: only the first resume after a
            // background trim reports foreground, and later resumes do nothing until the next trim
            // registers it again.
            application.unregisterActivityLifecycleCallbacks(this);
            onForeground();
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
    private ComponentCallbacks2 mComponentCallbacks2 = new ComponentCallbacks2() {
        @Override
        public void onTrimMemory(int level) {
            // 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, sent when the app's UI stops being
            // visible. Other levels are ignored.
            if (level == 20) {
                if (getAm(application) == null) {
                    return;
                }

                List<ActivityManager.RunningAppProcessInfo> processes = getAm(application).getRunningAppProcesses();
                // Only the first listed process is checked. If it has this app's uid and
                // foreground importance, the trim is not treated as a move to background, and
                // nothing is reported.
                if (null != processes && processes.size() > 0) {
                    ActivityManager.RunningAppProcessInfo processInfo = processes.get(0);
                    if (processInfo.uid == application.getApplicationInfo().uid
                            && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        // 前台进程
                        return;
                    }
                }

                // Registering before onBackground arms the resume callback that later reports
                // foreground.
                application.registerActivityLifecycleCallbacks(mActivityLifeCycleClassbacks);
                onBackground();
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {

        }
    };

    /**
     * Caches the ActivityManager after the first lookup. A failed lookup is swallowed and leaves
     * null, which onTrimMemory checks before using the result.
     */
    private ActivityManager getAm(Application application) {
        try {
            if (activityManager == null) {
                activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            }
        } catch (Throwable t) {
        }

        return activityManager;
    }
}

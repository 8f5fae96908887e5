/*
 * Decides whether the app is in the foreground by counting activity starts and stops through
 * lifecycle callbacks registered in init, which must run once before the counters mean anything.
 * When the count of started activities climbs back from zero after a first launch, it posts
 * BackgroundToForegroundEvent on the default EventBus and may open the video chat check. When the
 * count falls to zero, it posts ForegroundToBackgroundEvent. The counters are plain static fields,
 * updated only by those callbacks.
 */
package com.quanoto.android.miaojie_compat.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.taobao.quatavio.utils.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @desc 应用前后台状态观察
 */
public class AppForgroundObserver {

    /**
     * Set true on every start and false on every stop, whatever other activities are running;
     * isForeground() does not read it.
     */
    public static boolean isForeground;

    /**
     * Started minus stopped activities, kept at zero or above; this is the value that decides the
     * foreground state.
     */
    public static int appCount;

    /**
     * Counts every start and is never decremented; a nonzero value separates a return from
     * background from the very first launch.
     */
    public static int activityCount;

    public static void init(Application app) {

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {

                if (!isForeground) {
                    isForeground = true;
                }

                // Example: first launch of A sees 0/0 and posts nothing, then counts become 1/1.
                // Pressing home stops A, appCount becomes 0, and the background event is posted.
                // Reopening sees appCount 0 with activityCount 1, so the foreground event is
                // posted.
                if (appCount == 0 && activityCount != 0 && activity != null) {//从后台回到前台
                    EventBus.getDefault().post(new BackgroundToForegroundEvent(activity.getClass().getSimpleName()));
                    // The video chat check runs only when the started activity is also the top
                    // one.
                    if (UIUtils.isTopActivity(activity)) {
                        RTCUtils.checkIntoVideoChat(activity);
                    }

                }
                appCount++;
                activityCount++;

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

                isForeground = false;

                // A stop with no matching start leaves appCount at zero and posts no event,
                // because lastAppCount was already 0.
                int lastAppCount = appCount;
                if (lastAppCount > 0) {
                    appCount--;
                }

                if (lastAppCount > 0 && appCount == 0 && activity != null) {//表示最后一个界面已经stop
                    EventBus.getDefault().post(new ForegroundToBackgroundEvent(activity.getClass().getSimpleName()));
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
        });
    }

    /**
     * 是否在前台
     *
     * @return true 前台 false 后台
     */
    public static boolean isForeground() {
        return appCount > 0;
    }


    /**
     * 是否应用程序是否处于前台
     */
    private static boolean isOnForground(Context context) {
        // Asks ActivityManager for running processes and returns true only if the process named
        // after the package reports foreground importance; a null list or any exception gives
        // false.
        try {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = getMJRunningAppProcesses(context);
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo
                        .IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static List<ActivityManager.RunningAppProcessInfo> getMJRunningAppProcesses(Context context) {
        // Returns null for a null context or a missing service; callers must handle null.
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            return am.getRunningAppProcesses();
        }
        return null;
    }
}

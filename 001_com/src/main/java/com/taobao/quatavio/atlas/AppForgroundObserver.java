package com.taobao.quatavio.atlas;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether the app is in the foreground: it counts the app's started screens.
 */
public final class AppForgroundObserver {

    private static volatile int startedActivities;
    private static volatile Application registered;

    private AppForgroundObserver() {
    }

    /** Starts counting the screens of this application (once for each application). */
    public static synchronized void init(Application application) {
        if (registered == application || application == null) {
            return;
        }
        registered = application;
        startedActivities = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedActivities > 0) {
                    startedActivities--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** @return whether a screen of the app is started */
    public static boolean isForeground() {
        return startedActivities > 0;
    }

    /**
     * Whether the app may read the clipboard or the location now: only in the foreground.
     */
    public static boolean checkCopyOrLocationIsForeground() {
        return isForeground();
    }
}

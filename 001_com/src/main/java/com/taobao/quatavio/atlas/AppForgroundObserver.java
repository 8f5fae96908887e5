package com.taobao.quatavio.atlas;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells whether the app is in the foreground: it keeps the app's started screens, each once (a
 * started callback replayed for a screen already started does not count it twice).
 */
public final class AppForgroundObserver {

    private static final Set<Activity> startedActivities =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>()));
    private static volatile Application registered;

    private AppForgroundObserver() {
    }

    /** Starts counting the screens of this application (once for each application). */
    public static synchronized void init(Application application) {
        if (registered == application || application == null) {
            return;
        }
        registered = application;
        startedActivities.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities.remove(activity);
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
        return !startedActivities.isEmpty();
    }

    /**
     * Whether the app may read the clipboard or the location now: only in the foreground.
     */
    public static boolean checkCopyOrLocationIsForeground() {
        return isForeground();
    }
}

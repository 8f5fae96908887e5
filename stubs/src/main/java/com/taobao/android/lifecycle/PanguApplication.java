/* Stand-in for the maker's application base (com.taobao.android.lifecycle.PanguApplication): app-wide activity callbacks. See README. */
package com.taobao.android.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An Application that tells "cross activity" events: the app's first activity is created, the app
 * comes to the foreground (its first started activity), goes to the background (its last started
 * activity stops) and its last activity is destroyed. It counts the activities through the
 * platform's lifecycle callbacks, which it registers in {@link #onCreate()}.
 */
public class PanguApplication extends Application {

    /**
     * App-wide events, each given the activity that caused it.
     */
    public interface CrossActivityLifecycleCallback {
        /** The first activity was created while the app had none. */
        void onCreated(Activity activity);

        /** An activity started while none was started: the app is in the foreground. */
        void onStarted(Activity activity);

        /** The last started activity stopped: the app is in the background. */
        void onStopped(Activity activity);

        /** The last activity was destroyed. */
        void onDestroyed(Activity activity);
    }

    private final CopyOnWriteArrayList<CrossActivityLifecycleCallback> crossCallbacks = new CopyOnWriteArrayList<>();
    private final Counter counter = new Counter();
    private boolean counting;

    @Override
    public void onCreate() {
        super.onCreate();
        if (!counting) {
            counting = true;
            registerActivityLifecycleCallbacks(counter);
        }
    }

    public void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        if (callback != null) {
            crossCallbacks.addIfAbsent(callback);
        }
    }

    public void unregisterCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        crossCallbacks.remove(callback);
    }

    /**
     * Forgets the activities counted so far, so that the next created and started activities count
     * as the app's first again (used when their events are sent once more).
     */
    public void resetState() {
        synchronized (counter) {
            counter.created = 0;
            counter.started = 0;
        }
    }

    private final class Counter implements ActivityLifecycleCallbacks {
        int created;
        int started;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            boolean first;
            synchronized (this) {
                first = created++ == 0;
            }
            if (first) {
                for (CrossActivityLifecycleCallback callback : crossCallbacks) {
                    callback.onCreated(activity);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            boolean first;
            synchronized (this) {
                first = started++ == 0;
            }
            if (first) {
                for (CrossActivityLifecycleCallback callback : crossCallbacks) {
                    callback.onStarted(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            boolean last;
            synchronized (this) {
                started = Math.max(0, started - 1);
                last = started == 0;
            }
            if (last) {
                for (CrossActivityLifecycleCallback callback : crossCallbacks) {
                    callback.onStopped(activity);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            boolean last;
            synchronized (this) {
                created = Math.max(0, created - 1);
                last = created == 0;
            }
            if (last) {
                for (CrossActivityLifecycleCallback callback : crossCallbacks) {
                    callback.onDestroyed(activity);
                }
            }
        }
    }
}

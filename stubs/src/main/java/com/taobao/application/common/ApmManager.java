/* Stand-in for the APM application API (com.taobao.application.common.*): app-state events come from the activity lifecycle; the preferences hold what the APM put (nothing here), so readers get their defaults. */
package com.taobao.application.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Gives the app's preferences and tells listeners when the app goes to or comes from background. */
public class ApmManager {
    public static final int NOTIFY_FOREGROUND_2_BACKGROUND = 1;
    public static final int NOTIFY_BACKGROUND_2_FOREGROUND = 2;

    private static final List<Apm.OnApmEventListener> listeners = new CopyOnWriteArrayList<Apm.OnApmEventListener>();
    private static final Preferences preferences = new Preferences();
    private static Application application;
    private static int started;

    /** Values the APM has put; empty in the stand-in unless a test puts some. */
    public static final class Preferences implements IAppPreferences {
        public final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

        @Override
        public int getInt(String key, int defaultValue) {
            Object v = values.get(key);
            return v instanceof Number ? ((Number) v).intValue() : defaultValue;
        }

        @Override
        public long getLong(String key, long defaultValue) {
            Object v = values.get(key);
            return v instanceof Number ? ((Number) v).longValue() : defaultValue;
        }

        @Override
        public String getString(String key, String defaultValue) {
            Object v = values.get(key);
            return v instanceof String ? (String) v : defaultValue;
        }
    }

    public static IAppPreferences getAppPreferences() {
        return preferences;
    }

    public static void addApmEventListener(Apm.OnApmEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    static void notifyEvent(int type) {
        for (Apm.OnApmEventListener l : listeners) {
            l.onEvent(type);
        }
    }

    /** Starts watching the app's activities; called by the APM initiator. */
    public static synchronized void init(Application app) {
        if (application != null || app == null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean wasBackground;

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0 && wasBackground) {
                    notifyEvent(NOTIFY_BACKGROUND_2_FOREGROUND);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) {
                    wasBackground = true;
                    notifyEvent(NOTIFY_FOREGROUND_2_BACKGROUND);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}

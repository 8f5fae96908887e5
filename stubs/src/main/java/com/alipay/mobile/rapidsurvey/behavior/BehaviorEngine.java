/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey.behavior;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the user's actions (page lifecycle, back and finish, H5 events, tab changes, app
 * background/foreground) to the behaviour tasks whose filter accepts them, once started. An
 * activity event's value is the activity's class name. The "Sync" calls run the tasks at once and
 * answer whether one of them handled the event; the others run on the main thread.
 */
public class BehaviorEngine {

    private static final String TAG = "BehaviorEngine";

    public static final String ACTION_CREATE = "android.app.Activity.onCreate(Bundle savedInstanceState)";
    public static final String ACTION_START = "android.app.Activity.onStart()";
    public static final String ACTION_RESUME = "android.app.Activity.onResume()";
    public static final String ACTION_PAUSE = "android.app.Activity.onPause()";
    public static final String ACTION_STOP = "android.app.Activity.onStop()";
    public static final String ACTION_SAVE_STATE = "android.app.Activity.onSaveInstanceState(Bundle outState)";
    public static final String ACTION_DESTROY = "android.app.Activity.onDestroy()";
    public static final String ACTION_FINISH = "android.app.Activity.finish()";
    public static final String ACTION_BACK = "android.app.Activity.onBackPressed()";
    public static final String ACTION_BACKGROUND = "behavior.app.background";
    public static final String ACTION_FOREGROUND = "behavior.app.foreground";
    public static final String ACTION_TAB_CHANGED = "com.alipay.mobile.LAUNCHER_TAB_CHANGED";

    private static final BehaviorEngine INSTANCE = new BehaviorEngine();

    private final List<BehaviorTask> tasks = new CopyOnWriteArrayList<>();
    private final Map<BehaviorTask, Set<String>> dropped = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean started;

    public static BehaviorEngine getInstance() {
        return INSTANCE;
    }

    /** Starts handing events to the tasks; before it, events are dropped. */
    public void start() {
        started = true;
    }

    public void addTask(BehaviorTask task) {
        if (task != null && !tasks.contains(task)) {
            tasks.add(task);
        }
    }

    public void removeTask(BehaviorTask task) {
        tasks.remove(task);
        synchronized (dropped) {
            dropped.remove(task);
        }
    }

    /** The task no longer hears this action; it keeps hearing the others. */
    public void removeTaskForEvent(String action, BehaviorTask task) {
        if (action == null || task == null) {
            return;
        }
        synchronized (dropped) {
            Set<String> set = dropped.get(task);
            if (set == null) {
                set = new HashSet<>();
                dropped.put(task, set);
            }
            set.add(action);
        }
    }

    public void sendActivityCreated(Activity activity, Bundle savedInstanceState) {
        post(activityEvent(ACTION_CREATE, activity));
    }

    public void sendActivityStarted(Activity activity) {
        post(activityEvent(ACTION_START, activity));
    }

    public void sendActivityResumed(Activity activity) {
        post(activityEvent(ACTION_RESUME, activity));
    }

    public void sendActivityPaused(Activity activity) {
        post(activityEvent(ACTION_PAUSE, activity));
    }

    public void sendActivityStopped(Activity activity) {
        post(activityEvent(ACTION_STOP, activity));
    }

    public void sendActivitySaveInstanceState(Activity activity, Bundle outState) {
        post(activityEvent(ACTION_SAVE_STATE, activity));
    }

    public void sendActivityDestroyed(Activity activity) {
        post(activityEvent(ACTION_DESTROY, activity));
    }

    /** True when a task took over the page's finish. */
    public boolean sendActivityFinishSync(Activity activity) {
        return dispatch(activityEvent(ACTION_FINISH, activity));
    }

    /** True when a task took over the back press. */
    public boolean sendActivityOnBackPressSync(Activity activity) {
        return dispatch(activityEvent(ACTION_BACK, activity));
    }

    public void sendBackground(String reason) {
        post(new BehaviorEvent(ACTION_BACKGROUND, null, reason));
    }

    public void sendForground(String reason) {
        post(new BehaviorEvent(ACTION_FOREGROUND, null, reason));
    }

    /** An H5 page event: the action is the log key, the value the page, extObject the data. */
    public void sendH5Event(String pageName, String logKey, Object data) {
        post(h5Event(pageName, logKey, data));
    }

    /** As sendH5Event, run at once; true when a task handled it. */
    public boolean sendH5EventSync(String pageName, String action, Object data) {
        return dispatch(h5Event(pageName, action, data));
    }

    /** The launcher's tab changed: the value is the tab's id, extObject its name. */
    public void sendTablauncherChanged(String panelId, String panelName) {
        com.alipay.mobile.columbus.common.TabResolver.onTabChanged(
                com.alipay.mobile.columbus.common.CommonResolver.getTopActivity(), panelId);
        BehaviorEvent event = new BehaviorEvent(ACTION_TAB_CHANGED, null, panelId);
        event.extObject = panelName;
        post(event);
    }

    private static BehaviorEvent activityEvent(String action, Activity activity) {
        return new BehaviorEvent(action, activity, activity == null ? null : activity.getClass().getName());
    }

    private static BehaviorEvent h5Event(String pageName, String action, Object data) {
        BehaviorEvent event = new BehaviorEvent(action, null, pageName);
        event.extObject = data;
        return event;
    }

    private void post(final BehaviorEvent event) {
        if (!started) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                dispatch(event);
            }
        });
    }

    private boolean dispatch(BehaviorEvent event) {
        if (!started || event.action == null) {
            return false;
        }
        boolean handled = false;
        for (BehaviorTask task : new ArrayList<>(tasks)) {
            EventFilter filter = task.getEventFilter();
            if (filter == null || !filter.accept(event.action) || isDropped(task, event.action)) {
                continue;
            }
            try {
                handled |= task.onEvent(event);
            } catch (RuntimeException e) {
                Log.w(TAG, "task failed on " + event.action, e);
            }
        }
        return handled;
    }

    private boolean isDropped(BehaviorTask task, String action) {
        synchronized (dropped) {
            Set<String> set = dropped.get(task);
            return set != null && set.contains(action);
        }
    }
}

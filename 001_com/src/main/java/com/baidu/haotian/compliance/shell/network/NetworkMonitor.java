/*
 * Listens for connectivity-change broadcasts and posts a sync task to the shared background
 * handler. The receiver, the task and setEnabled share the static fields. While enabled is true,
 * the receiver spends one broadcast just clearing it, and only later broadcasts call
 * refreshNetwork. The task does its work only when more than a day has passed since lastSyncTime.
 * Every error is swallowed.
 */
package com.baidu.haotian.compliance.shell.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.baidu.haotian.compliance.shell.thread.BackgroundHandlerThread;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.concurrent.TimeUnit;

public class NetworkMonitor {
    public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    /**
     * When true, the next connectivity broadcast only sets this to false and posts no task.
     */
    public static volatile boolean enabled = true;
    public static boolean reporting = false;
    public static ConnectivityReceiver receiver = new ConnectivityReceiver();

    /**
     * Zero means no pass has run yet, so the first task clears the one-day check for any real
     * clock.
     */
    public static long lastSyncTime = 0;

    public static void refreshNetwork(Context context) {
        try {
            // ensureStarted runs under the class lock, so concurrent callers do not race on it.
            synchronized (BackgroundHandlerThread.class) {
                BackgroundHandlerThread.ensureStarted();
            }
            // Posting rather than running means the caller's thread, including the broadcast
            // thread, does no sync work.
            BackgroundHandlerThread.getHandler().post(new SyncTask(context));
        } catch (Throwable t){}
    }

    public static class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            try {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    if (enabled) {
                        setEnabled(false);
                    } else {
                        refreshNetwork(context);
                    }
                }
            } catch (Throwable t){}
        }
    }

    private static class SyncTask implements Runnable {
        private final Context context;

        private SyncTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            try {
                long curTime = System.currentTimeMillis();
                // The gap must be strictly more than a day: with lastSyncTime at 10:00 and now
                // 09:59 the next day, the gap is 23h59m and the task returns.
                boolean isSync = (curTime - lastSyncTime) > ONE_DAY_MILLIS;
                if (reporting || !isSync) {
                    return;
                }

                reporting = true;
                lastSyncTime = curTime;
                reporting = false;
            } catch (Throwable t){}
        }
    }

    public static boolean setEnabled(boolean enabled) {
        NetworkMonitor.enabled = enabled;
        return enabled;
    }
}

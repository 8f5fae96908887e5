/*
 * Runs a task repeatedly on the main looper. After each run it reposts itself with the same delay.
 * startTasks cancels any pending run before scheduling the next, and stopTasks removes it.
 */
package com.taobao.quatavio.leaguer;

import android.os.Handler;
import android.os.Looper;

public class TimerHelper {

    private int interval;
    private Runnable realTask;
    private Handler mHandler;

    public TimerHelper(Runnable task, int cycleSeconds) {
        this.interval = cycleSeconds;
        mHandler = new Handler(Looper.getMainLooper());
        realTask = buildRealTask(task);
    }

    private Runnable buildRealTask(final Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                task.run();
                // Rescheduling happens after task.run returns, so the delay is counted from the
                // end of each run.
                mHandler.postDelayed(realTask, interval);
            }
        };
    }

    public void startTasks() {
        // Removing first keeps repeated startTasks calls from stacking several parallel schedules.
        mHandler.removeCallbacks(realTask);
        mHandler.postDelayed(realTask, interval);
    }

    public void stopTasks() {
        mHandler.removeCallbacks(realTask);
    }

}

/*
 * Runs an idle task at most once on its own handler thread, fired by whichever comes first: an
 * immediate idle message or a timeout posted 15000 ms after startIdleDelay. Either message runs
 * the task and then quits the thread, so messages sent afterwards are not handled.
 */
package com.quatavio.launcher.biz.launcher.idle;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

class IdleTrigger implements Handler.Callback {

    private static final String TAG = "IdleTrigger";

    private static final int MSG_IDLE = 100;
    private static final int DELAY_IDLE_TIMEOUT_COLD_START = 15000;
    private static final int MSG_IDLE_TIMEOUT = 101;

    /**
     * Set only after the task returns, so a task that throws leaves it false.
     */
    private volatile boolean idleTaskExecuted = false;
    private final Handler smoothHandler;
    private final HandlerThread smoothThread = new HandlerThread("smooth-handler");
    private final Runnable idleTask;

    IdleTrigger(@NonNull Runnable idleTask) {
        smoothThread.start();
        smoothHandler = new Handler(smoothThread.getLooper(), this);
        this.idleTask = idleTask;
    }


    private void quitSmoothCheckThread() {
        // quitSafely, available from API 18, still delivers messages already due; quit discards
        // every pending message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            smoothThread.quitSafely();
        } else {
            smoothThread.quit();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_IDLE:
                Log.e(TAG, "idle reached");
                runIdleTask();
                quitSmoothCheckThread();
                return true;
            case MSG_IDLE_TIMEOUT:
                Log.e(TAG, "idle timeout");
                runIdleTask();
                quitSmoothCheckThread();
                return true;
            default:
                return false;
        }
    }

    public void runIdleTask() {
        if (idleTaskExecuted) {
            return;
        }
        if (idleTask == null) {
            return;
        }
        idleTask.run();
        idleTaskExecuted = true;
    }

    public void startIdleDelay() {
        // Fallback so the task still runs 15000 ms after setup if triggerIdle is never called.
        smoothHandler.sendEmptyMessageDelayed(MSG_IDLE_TIMEOUT, DELAY_IDLE_TIMEOUT_COLD_START);
    }

    public void startIdleImmediately() {
        smoothHandler.sendEmptyMessage(MSG_IDLE);
    }
}

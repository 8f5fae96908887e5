/*
 * Runs one task on a dedicated handler thread in response to one of two messages. startIdleDelay
 * posts a 15-second timeout, and startIdleImmediately posts an early idle signal. Whichever
 * message handleMessage sees first runs the task and asks the thread to quit. The idleTaskExecuted
 * flag stops a second run if the other message is still delivered.
 */
package com.quanoto.android.biz.launcher.idle;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

/**
 * @desc: idle tasks trigger
 */
class IdleTrigger implements Handler.Callback {
    private static final String TAG = "IdleTrigger";
    // 首次冷启动到空闲的delay时间
    private static final int DELAY_IDLE_TIMEOUT_COLD_START = 15000;
    // idle任务到达消息标志位
    private static final int MSG_IDLE = 100;
    // idle超时消息标志位
    private static final int MSG_IDLE_TIMEOUT = 101;
    // idle任务执行状态标识，确保idle任务只执行一次
    private volatile boolean idleTaskExecuted = false;

    private final HandlerThread smoothThread;
    private final Handler smoothHandler;
    private final Runnable idleTask;

    IdleTrigger(Runnable idleTask) {
        this.smoothThread = new HandlerThread("smooth-handler");
        this.smoothThread.start();
        // Passing this as the callback makes handleMessage run on smoothThread, not on the thread
        // that posts the message.
        this.smoothHandler = new Handler(this.smoothThread.getLooper(), this);
        this.idleTask = idleTask;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_IDLE) {
            Log.e(TAG, "idle reached");
            runIdleTask();
            // quitSafely drops pending delayed messages that are not yet due, so an early idle
            // signal normally cancels the 15-second timeout.
            quitSmoothCheckThread();
            return true;
        } else {
            if (msg.what == MSG_IDLE_TIMEOUT) {
                Log.e(TAG, "idle timeout");
                runIdleTask();
                quitSmoothCheckThread();
                return true;
            }
        }
        return false;
    }

    public void startIdleDelay() {
        smoothHandler.sendEmptyMessageDelayed(MSG_IDLE_TIMEOUT, DELAY_IDLE_TIMEOUT_COLD_START);
    }

    public void startIdleImmediately() {
        smoothHandler.sendEmptyMessage(MSG_IDLE);
    }

    /**
     * The flag is set only after run returns, so a task that throws leaves it unset. With a null
     * task, nothing runs.
     */
    public void runIdleTask() {
        if (!idleTaskExecuted && idleTask != null) {
            idleTask.run();
            idleTaskExecuted = true;
        }
    }

    private void quitSmoothCheckThread() {
        smoothThread.quitSafely();
    }
}

/*
 * Drives repeated runs of an IRetryTask on the main thread, with a delay that depends on how many
 * retries have already been made. start() runs the task at once on the caller's thread, and each
 * later retryTask() call raises the shared currentAttempt counter and schedules one more run
 * through the main-looper Handler. RetryParams supplies the retry limit, the phase boundary and
 * the two delays. recoverRetryAttempt() resets the counter so a new round of retries can begin.
 * release() drops every pending run.
 */
package com.quanoto.android.miaojie_live_bundle.util.retry;

import android.os.Handler;
import android.os.Looper;

import com.quanoto.android.miaojie_live_bundle.model.RetryParams;

/**
 * 重试状态机
 */
public class StateMachine {
    /** 当前重试次数 */
    private int currentAttempt = 0;
    /** 需要执行的任务 */
    private final IRetryTask task;
    /** 重试参数 */
    private RetryParams params;
    /** 主线程handler */
    private final Handler handler;

    public StateMachine(int currentAttempt, IRetryTask task, RetryParams params) {
        this.task = task;
        this.params = params;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public StateMachine(IRetryTask task, RetryParams params) {
        this.task = task;
        this.params = params;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns without running if the counter has already reached the limit; otherwise it resets
     * the counter and runs the task immediately.
     */
    public void start() {
        if (currentAttempt >= params.getMaxRetries()) {
            return;
        }
        currentAttempt = 0;
        runTask();
    }

    /**
     * 恢复重试次数
     */
    public void recoverRetryAttempt() {
        this.currentAttempt = 0;
    }

    private void runTask() {
        task.execute();
    }

    /**
     * With maxRetries 5 and phaseIndex 2, attempts 1 and 2 wait firstPhaseDelayed and attempts 3
     * to 5 wait secondPhaseDelayed. A sixth call schedules nothing. The second posted runnable
     * shares the same delay and clears all queued handler work once the counter reaches the limit.
     */
    public void retryTask() {
        currentAttempt++;
        if (currentAttempt > params.getMaxRetries()) {
            return;
        }
        long delay;
        if (currentAttempt <= params.getPhaseIndex()) {
            delay = params.getFirstPhaseDelayed();
        } else {
            delay = params.getSecondPhaseDelayed();
        }
        //延迟执行任务
        handler.postDelayed(this::runTask, delay);
        //检查是否需要清除后续回调
        handler.postDelayed(() -> {
            //达到最大重试次数
            if (currentAttempt >= params.getMaxRetries()) {
                handler.removeCallbacksAndMessages(null);
            }
        }, delay);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Runs an IRetryTask once on start and re-runs it on each retryTask call after a delay on the main
 * thread. It gives up once the attempt count passes the maximum from RetryParams. Retries happen
 * only when a caller invokes retryTask; nothing re-runs the task on its own.
 */
package com.quanoto.android.megability_ut_kit.utils.retry;

import android.os.Handler;
import android.os.Looper;

import com.quanoto.android.megability_ut_kit.model.RetryParams;

public class StateMachine {

    private final Handler handler;
    private final IRetryTask task;
    private int currentAttempt = 0;

    private RetryParams params;

    public StateMachine(int maxRetries, IRetryTask task, RetryParams params) {
        this.task = task;
        this.params = params;
        handler = new Handler(Looper.getMainLooper());
    }

    public StateMachine(IRetryTask task, RetryParams params) {
        this.task = task;
        this.params = params;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void start() {
        // Once the count has reached the maximum, start does nothing until recoverRetryAttempt
        // resets it. The first run happens synchronously on the caller's thread.
        if (currentAttempt >= params.getMaxRetries()) return;
        currentAttempt = 0;
        runTask();
    }

    //恢复重试次数
    public void recoverRetryAttempt() {
        currentAttempt = 0;
    }


    private void runTask() {
        task.execute();
    }

    public void retryTask() {
        currentAttempt++;
        if (currentAttempt > params.getMaxRetries()) {
            return;
        }
        // 通过不同的阶段设置不同的间隔时间
        long delayed = 0L;
        // With the default params, calls 1–2 wait 3000 ms and calls 3–5 wait 10000 ms. A sixth
        // call returns at the check above without scheduling anything.
        if (currentAttempt <= params.getPhaseIndex()) {
            delayed = params.getFirstPhaseDelayed();
        } else {
            delayed = params.getSecondPhaseDelayed();
        }

        handler.postDelayed(this::runTask, delayed);
        // This check is posted after runTask with the same delay, so it runs right after it. Once
        // the last allowed attempt has run, it clears every pending post on this handler.
        handler.postDelayed(() -> {
            if (currentAttempt >= params.getMaxRetries()) {
                handler.removeCallbacksAndMessages(null);
            }
        }, delayed);
    }

    /**
     * Drops all scheduled runs and checks but leaves the attempt count unchanged.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}

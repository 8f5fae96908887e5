/*
 * Runs scheduled actions on the Android main thread in one of two modes: posting each action
 * directly, or batching actions in a priority queue drained by one posted run. schedule picks the
 * mode per call from RxModel4Phenix. In queue mode mExecutionInProgress keeps at most one drain
 * posted. run polls and runs actions recursively, and once it passes a depth limit or more than 8
 * ms of accumulated action time it re-posts itself to yield the main thread.
 */
package com.taobao.rxm.schedule;

import android.os.Handler;
import android.os.Looper;

import com.taobao.rxm.common.RxModel4Phenix;

import java.util.PriorityQueue;

public class UiThreadSchedulerFront implements Scheduler, Runnable {
    private static final int MAX_COST_TIME = 8;
    private static final int PRIORITY_QUEUE_CAPACITY = 200;
    private static final long MAX_POST_TIME = 4000;
    private final PriorityQueue<ScheduledAction> mPriorityQueue = new PriorityQueue<>(PRIORITY_QUEUE_CAPACITY);
    /**
     * Captured once at class initialisation; isUsePostAtFront measures its 4000 ms window from
     * this moment.
     */
    private static final long INIT_POST_TIME = System.currentTimeMillis();
    private final Handler mHandler;
    private boolean mExecutionInProgress;
    private int mCurrRecursiveDepth;
    private long mCostTime;

    public UiThreadSchedulerFront() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        // Example: with limiting off the depth is 10, so one drain runs ten actions; the eleventh
        // entry into run resets both counters and re-posts.
        int depth = limitMainThreadRecursiveDepth() ? RxModel4Phenix.getRecursiveDepth() : 10;
        if (++mCurrRecursiveDepth > depth || mCostTime > MAX_COST_TIME) {
            mCurrRecursiveDepth = 0;
            mCostTime = 0;
            // A non-empty queue re-posts the drain; an empty one clears the flag so the next
            // schedule posts again.
            synchronized (this) {
                if (mPriorityQueue.size() > 0) {
                    if (isUsePostAtFront()) {
                        mHandler.postAtFrontOfQueue(this);
                    } else {
                        mHandler.post(this);
                    }
                } else {
                    mExecutionInProgress = false;
                }
            }
            return;
        } else {
            ScheduledAction action = null;
            synchronized (this) {
                action = mPriorityQueue.poll();
            }
            if (action != null) {
                long startTime = System.currentTimeMillis();
                // Runs outside the lock, so schedule can enqueue more actions while it executes.
                action.run();
                mCostTime += System.currentTimeMillis() - startTime;
                // Each action adds a stack frame; the depth limit bounds that recursion.
                run();
            } else {
                synchronized (this) {
                    mExecutionInProgress = false;
                }
            }
        }
    }

    @Override
    public synchronized void schedule(ScheduledAction scheduledAction) {
        if (RxModel4Phenix.useNormalPostUI()) {
            // 使用普通的实现方式
            useNormalPostUI(scheduledAction);
        } else {
            mPriorityQueue.add(scheduledAction);
            if (!mExecutionInProgress && !mPriorityQueue.isEmpty()) {
                mExecutionInProgress = true;
                if (isUsePostAtFront()) {
                    mHandler.postAtFrontOfQueue(this);
                } else {
                    mHandler.post(this);
                }
            }
        }
    }

    private void useNormalPostUI(ScheduledAction scheduledAction) {
        if (isUsePostAtFront()) {
            mHandler.postAtFrontOfQueue(scheduledAction);
        } else {
            mHandler.post(scheduledAction);
        }

        // Queued actions left from queue mode still get a drain when none is pending.
        if (!mPriorityQueue.isEmpty() && !mExecutionInProgress) {
            if (isUsePostAtFront()) {
                mHandler.postAtFrontOfQueue(this);
            } else {
                mHandler.post(this);
            }
        }
    }

    private boolean isUsePostAtFront() {
        if (RxModel4Phenix.isDisableCountdown()) {
            return RxModel4Phenix.isUsePostAtFront();
        } else {
            // Example: with countdown on and front posting enabled, a post 3000 ms after class
            // load goes to the front; one at 5000 ms uses a normal post.
            return RxModel4Phenix.isUsePostAtFront() && System.currentTimeMillis() - INIT_POST_TIME < MAX_POST_TIME;
        }
    }

    private boolean limitMainThreadRecursiveDepth() {
        return RxModel4Phenix.limitThreadRecursiveDepth();
    }

    @Override
    public String getStatus() {
        StringBuilder builder = new StringBuilder()
                .append("ui thread scheduler status:\n")
                .append("queue size:").append(getQueueSize()).append('\n')
                .append("executing:").append(mExecutionInProgress);
        return builder.toString();
    }

    @Override
    public int getQueueSize() {
        return mPriorityQueue.size();
    }

    @Override
    public boolean isScheduleMainThread() {
        return true;
    }
}

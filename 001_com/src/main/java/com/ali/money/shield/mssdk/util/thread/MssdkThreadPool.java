/*
 * Provides one shared thread pool whose queue hands waiting PriorityJobs to workers lowest
 * priority value first. A PriorityJob records when it was created. When it runs, or when the pool
 * rejects it, the time it has waited is compared with its expireTime, and stale jobs are dropped
 * without calling doWork. Subclasses put their actual work in doWork.
 */
package com.ali.money.shield.mssdk.util.thread;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MssdkThreadPool extends ThreadPoolExecutor {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Twice the processor count plus one, for example 9 threads with 4 processors; the maximum
     * equals the core size, so the pool has a fixed size.
     */
    private static final int corePoolSize = cpuCount > 0 ? cpuCount * 2 + 1 : 2, maxPoolSize;
    private static MssdkThreadPool instance = null;

    static {
        maxPoolSize = corePoolSize;
    }

    private MssdkThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public static synchronized MssdkThreadPool getInstance() {
        if (instance == null) {
            // 100 is only the initial capacity; a PriorityBlockingQueue grows as needed.
            PriorityBlockingQueue priorityBlockingQueue = new PriorityBlockingQueue(100);
            RejectedHandler rejectedHandler = new RejectedHandler();
            instance = new MssdkThreadPool(corePoolSize, maxPoolSize, 30L, TimeUnit.SECONDS, priorityBlockingQueue, rejectedHandler);
        }
        return instance;
    }

    private static class RejectedHandler implements RejectedExecutionHandler {
        // Resubmits a rejected job unless it has already expired.
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            // Rejected tasks that are not PriorityJobs, or that come from another executor, are
            // dropped without notice.
            if (runnable != null && runnable instanceof PriorityJob && executor instanceof MssdkThreadPool) {
                long now = System.currentTimeMillis();
                PriorityJob priorityJob = (PriorityJob)runnable;
                long createTime = priorityJob.getCreateTime();
                // Same cutoff as run: a job that has waited its expireTime or longer is discarded,
                // while noExpiry jobs are always resubmitted.
                if (now - createTime >= priorityJob.getExpireTime())
                    return;
                executor.execute(runnable);
            }
        }
    }

    public static class PriorityJob implements Comparable<PriorityJob>, Runnable {
        /**
         * Sentinel expireTime that makes run skip the time check.
         */
        public static long noExpiry = Long.MAX_VALUE;

        private long createTime;

        /**
         * Set in run to the wall-clock time of the expiry check; it is a timestamp, not a
         * duration.
         */
        private long elapsed;

        private long expireTime;

        private int priority;

        private boolean urgent = false;

        public PriorityJob(int priority, long expireTime, boolean urgent) {
            this.priority = priority;
            this.createTime = System.currentTimeMillis();
            this.expireTime = expireTime;
            this.urgent = urgent;
        }

        @Override
        public int compareTo(@NonNull PriorityJob other) {
            // Smaller values sort first, so a job with priority 1 is taken from the queue before
            // one with priority 5.
            return this.priority - other.priority;
        }

        public void doWork() {}

        public long getCreateTime() {
            return this.createTime;
        }

        public long getExpireTime() {
            return this.expireTime;
        }

        @Override
        public void run() {
            if (this.expireTime == noExpiry) {
                doWork();
                return;
            }
            long expiry = this.expireTime;
            // A zero or negative expireTime means doWork never runs. For example, a job created at
            // 1000 with expireTime 500 has waited 400 when it starts at 1400 and runs; if it
            // starts at 1600 it is skipped.
            if (expiry > 0L) {
                this.elapsed = System.currentTimeMillis();
                long waited = this.elapsed - this.createTime;
                if (waited < expiry)
                    doWork();
            }
        }
    }
}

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
     * For example, 4 processors give 2 * 4 + 1 = 9 core threads. The maximum equals the core size,
     * so the pool stays at that size.
     */
    private static final int corePoolSize = cpuCount > 0 ? cpuCount * 2 + 1 : 2, maxPoolSize;
    private static MssdkThreadPool instance = null;

    static {
        maxPoolSize = corePoolSize;
    }

    private MssdkThreadPool(int paramInt1, int paramInt2, long paramLong, TimeUnit paramTimeUnit, BlockingQueue<Runnable> paramBlockingQueue, RejectedExecutionHandler paramRejectedExecutionHandler) {
        super(paramInt1, paramInt2, paramLong, paramTimeUnit, paramBlockingQueue, paramRejectedExecutionHandler);
    }

    /**
     * Lazily creates the shared pool on first call.
     */
    public static synchronized MssdkThreadPool getInstance() {
        if (instance == null) {
            // 100 is only the initial capacity; the queue grows without bound. Queued tasks must
            // be Comparable, as PriorityJob is, and lower priority values are taken first.
            PriorityBlockingQueue priorityBlockingQueue = new PriorityBlockingQueue(100);
            RejectedHandler rejectedHandler = new RejectedHandler();
            instance = new MssdkThreadPool(corePoolSize, maxPoolSize, 30L, TimeUnit.SECONDS, priorityBlockingQueue, rejectedHandler);
        }
        return instance;
    }

    private static class RejectedHandler implements RejectedExecutionHandler {
        // Resubmits a rejected job unless it has already expired.
        @Override
        public void rejectedExecution(Runnable param1Runnable, ThreadPoolExecutor param1ThreadPoolExecutor) {
            // Tasks that are not a PriorityJob, or that come from another executor, are dropped
            // without a log.
            if (param1Runnable != null && param1Runnable instanceof PriorityJob && param1ThreadPoolExecutor instanceof MssdkThreadPool) {
                long l1 = System.currentTimeMillis();
                PriorityJob priorityJob = (PriorityJob)param1Runnable;
                long l2 = priorityJob.getCreateTime();
                // For example, a job created at 1000 with expireTime 500 and rejected at 1600 has
                // waited 600, which is 500 or more, so it is dropped.
                if (l1 - l2 >= priorityJob.getExpireTime())
                    return;
                param1ThreadPoolExecutor.execute(param1Runnable);
            }
        }
    }

    public static class PriorityJob implements Comparable<PriorityJob>, Runnable {
        public static long noExpiry = Long.MAX_VALUE;

        private long createTime;

        private long elapsed;

        private long expireTime;

        private int priority;

        private boolean urgent = false;

        public PriorityJob(int param1Int, long param1Long, boolean param1Boolean) {
            this.priority = param1Int;
            this.createTime = System.currentTimeMillis();
            this.expireTime = param1Long;
            this.urgent = param1Boolean;
        }

        @Override
        public int compareTo(@NonNull PriorityJob param1PriorityJob) {
            // Ascending order, so a smaller priority number runs sooner.
            return this.priority - param1PriorityJob.priority;
        }

        /**
         * Subclasses put their work here; run() decides whether it is called.
         */
        public void doWork() {}

        public long getCreateTime() {
            return this.createTime;
        }

        public long getExpireTime() {
            return this.expireTime;
        }

        @Override
        public void run() {
            // noExpiry jobs always run.
            if (this.expireTime == noExpiry) {
                doWork();
                return;
            }
            long l1 = this.expireTime;
            // An expireTime of zero or less means doWork is never called.
            if (l1 > 0L) {
                this.elapsed = System.currentTimeMillis();
                long l2 = this.elapsed - this.createTime;
                if (l2 < l1)
                    doWork();
            }
        }
    }
}

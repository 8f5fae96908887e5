/* Stand-in for the task-graph library (com.taobao.android.job.*): what a stage's tasks gave. See README. */
package com.taobao.android.job.core.task;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The outcome of each task of a stage, in the order the tasks ended. Safe to read while the stage
 * runs.
 */
public class ExecutionResults<T, R> {

    public enum Status {
        /** ran and returned */
        SUCCESS,
        /** ran and threw */
        FAILED,
        /** did not run: no task for the id, or the task refused in intercept */
        SKIPPED
    }

    /**
     * One task's outcome.
     */
    public static final class Result<T, R> {
        private final T id;
        private final Status status;
        private final R result;
        private final Throwable cause;
        private final String reason;
        private final long costMillis;
        private final String threadName;

        Result(T id, Status status, R result, Throwable cause, String reason, long costMillis, String threadName) {
            this.id = id;
            this.status = status;
            this.result = result;
            this.cause = cause;
            this.reason = reason;
            this.costMillis = costMillis;
            this.threadName = threadName;
        }

        public Status getStatus() {
            return status;
        }

        /** Why the task was skipped; null for a task that ran. */
        public String getReason() {
            return reason;
        }

        public long getCostMillis() {
            return costMillis;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder().append(id).append(' ').append(status);
            if (status == Status.SKIPPED) {
                sb.append(" (").append(reason).append(')');
            } else {
                sb.append(", ").append(costMillis).append(" ms on ").append(threadName);
            }
            if (cause != null) {
                sb.append(", ").append(cause);
            }
            return sb.toString();
        }
    }

    private final Map<T, Result<T, R>> results = new LinkedHashMap<>();

    public synchronized void success(T id, R result, long costMillis, String threadName) {
        results.put(id, new Result<T, R>(id, Status.SUCCESS, result, null, null, costMillis, threadName));
    }

    public synchronized void failure(T id, Throwable cause, long costMillis, String threadName) {
        results.put(id, new Result<T, R>(id, Status.FAILED, null, cause, null, costMillis, threadName));
    }

    public synchronized void skipped(T id, String reason) {
        results.put(id, new Result<T, R>(id, Status.SKIPPED, null, null, reason, 0, null));
    }

    /** The outcome of the task with this id, or null while it has none. */
    public synchronized Result<T, R> get(T id) {
        return results.get(id);
    }

    public synchronized boolean contains(T id) {
        return results.containsKey(id);
    }

    public synchronized int count(Status status) {
        int n = 0;
        for (Result<T, R> r : results.values()) {
            if (r.status == status) {
                n++;
            }
        }
        return n;
    }

    @Override
    public synchronized String toString() {
        return results.values().toString();
    }
}

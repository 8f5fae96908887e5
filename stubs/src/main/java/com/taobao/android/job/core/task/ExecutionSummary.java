/* Stand-in for the task-graph library (com.taobao.android.job.*): a stage run in numbers. See README. */
package com.taobao.android.job.core.task;

/**
 * Counts and times of one run of a stage.
 */
public class ExecutionSummary {

    private final String stageName;
    private final long startTime;
    private final long costMillis;
    private final int taskCount;
    private final int successCount;
    private final int failureCount;
    private final int skipCount;

    public ExecutionSummary(String stageName, long startTime, long costMillis, int taskCount,
                            int successCount, int failureCount, int skipCount) {
        this.stageName = stageName;
        this.startTime = startTime;
        this.costMillis = costMillis;
        this.taskCount = taskCount;
        this.successCount = successCount;
        this.failureCount = failureCount;
        this.skipCount = skipCount;
    }

    @Override
    public String toString() {
        return "stage " + stageName + ": " + taskCount + " tasks, " + successCount + " done, "
                + failureCount + " failed, " + skipCount + " skipped, " + costMillis + " ms";
    }
}

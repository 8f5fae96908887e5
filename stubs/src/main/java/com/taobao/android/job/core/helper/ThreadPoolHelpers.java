/* Stand-in for the task-graph library (com.taobao.android.job.*): pool sizing. See README. */
package com.taobao.android.job.core.helper;

public final class ThreadPoolHelpers {

    /**
     * Smallest size returned, so that a pool with a few fixed core threads (the launcher's demand
     * pool keeps 3) always fits under a maximum taken from here.
     */
    private static final int MIN_POOL_SIZE = 4;

    /**
     * Pool size for work that spends the given share of its time blocked:
     * processors / (1 - blockingCoefficient), so 0 gives one thread per processor and 0.5 two.
     *
     * @param blockingCoefficient share of blocked time, from 0 (inclusive) to 1 (exclusive)
     */
    public static int poolSize(double blockingCoefficient) {
        if (blockingCoefficient < 0 || blockingCoefficient >= 1) {
            throw new IllegalArgumentException("blocking coefficient must be in [0, 1): " + blockingCoefficient);
        }
        int processors = Runtime.getRuntime().availableProcessors();
        int size = (int) (processors / (1 - blockingCoefficient));
        return Math.max(MIN_POOL_SIZE, size);
    }
}

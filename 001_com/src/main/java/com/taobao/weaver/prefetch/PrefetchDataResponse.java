package com.taobao.weaver.prefetch;

import java.util.Map;

/**
 * Prefetched data of a page. It may be read {@link #maxHitCount} times and lives {@link #maxAge}
 * milliseconds from when it is stored.
 */
public class PrefetchDataResponse {
    public Map<String, Object> data;
    public PerformanceData performanceData;
    /** Milliseconds the data stays usable once stored. */
    public long maxAge = 30000;
    /** How often the data may be read. */
    public int maxHitCount = 1;

    private long expiredTime;
    private int hitCount;

    /** Starts the data's lifetime (when it is stored). */
    public void updateExpiredTime() {
        expiredTime = System.currentTimeMillis() + maxAge;
    }

    public boolean hasExpired() {
        return expiredTime > 0 && System.currentTimeMillis() > expiredTime;
    }

    /** Whether the data was read as often as it may be. */
    public boolean overLimit() {
        return hitCount >= maxHitCount;
    }

    /** Counts one read. */
    public void markHit() {
        hitCount++;
    }
}

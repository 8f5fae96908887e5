/*
 * Creates an executor through DAGExecutors.create with a core and maximum size of 1, plus an
 * interceptor that rewrites both sizes. It then checks that a submitted task still runs and that
 * the pool reports the rewritten sizes.
 */
package com.quanoto.android.biz.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DAGExecutorTest {

    /** An interceptor that raises the core size above the old maximum still lets the task run. */
    @Test
    public void raisingCoreAboveTheOldMaximumRunsTheTask() throws Exception {
        // The interceptor edits the param in place and returns true; its core size of 3 is above
        // the maximum of 1 passed in, which is the case under test.
        DAGExecutor executor = DAGExecutors.create("test", 1, 1, Thread.NORM_PRIORITY, param -> {
            param.coreSize = 3;
            param.maxPoolSize = 4;
            return true;
        });
        CountDownLatch ran = new CountDownLatch(1);
        executor.execute(ran::countDown);

        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals(3, executor.getCorePoolSize());
        assertEquals(4, executor.getMaximumPoolSize());
        // shutdownNow stops the pool's threads so they do not outlive the test.
        executor.shutdownNow();
    }
}

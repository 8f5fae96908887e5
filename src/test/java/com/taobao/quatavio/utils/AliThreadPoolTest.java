/*
 * Fills AliThreadPool's background pool with callables that block on a latch, then submits one
 * more. The test checks that the Future returned for the extra task is already done and cancelled.
 * The finally block releases the latch, so the blocked threads end whatever the outcome.
 */
package com.taobao.quatavio.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class AliThreadPoolTest {

    @Test
    public void aCallableTheFullBackgroundPoolRejectsEndsCancelled() {
        // A single count, so one countDown lets every blocker return at once.
        final CountDownLatch release = new CountDownLatch(1);
        Callable<Integer> blocker = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                release.await();
                return 1;
            }
        };
        List<Future<Integer>> blockers = new ArrayList<>();
        try {
            // 58 threads and 10 queued tasks fill the background pool.
            for (int i = 0; i < 68; i++) {
                // Each blocker stays busy until release, so no slot frees up while the loop runs.
                blockers.add(AliThreadPool.runInBackground(blocker));
            }
            Future<Integer> rejected = AliThreadPool.runInBackground(new Callable<Integer>() {
                @Override
                public Integer call() {
                    return 2;
                }
            });
            // Rejected, it never runs: it must be done (cancelled) so a get() does not wait forever.
            assertTrue(rejected.isDone());
            assertTrue(rejected.isCancelled());
        } finally {
            release.countDown();
        }
    }
}

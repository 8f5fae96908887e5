/*
 * Checks that PriorityExecutor runs queued tasks in the order their Callables define, not in the
 * order they were submitted. A pool of one thread is first held by a task waiting on a latch, so
 * the three jobs submitted next all wait in the PriorityBlockingQueue. Opening the latch lets them
 * run one at a time in queue order.
 */
package com.quanoto.android.megability_network_kit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The network pool's queued tasks (ComparableFutureTask) run in the order of the jobs they wrap. */
public class PriorityExecutorTest {

    /** A job that runs before those with a higher number. */
    static class Job implements Callable<Integer>, Comparable<Job> {
        final int priority;
        final List<Integer> ran;

        Job(int priority, List<Integer> ran) {
            this.priority = priority;
            this.ran = ran;
        }

        @Override
        public Integer call() {
            ran.add(priority);
            return priority;
        }

        @Override
        public int compareTo(Job other) {
            // A lower number sorts first, so 1 comes before 3 and 3 before 5.
            return Integer.compare(priority, other.priority);
        }
    }

    @Test
    public void queuedJobsRunByTheirOwnOrder() throws Exception {
        PriorityExecutor pool = new PriorityExecutor(1, 1, 1, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), Executors.defaultThreadFactory());
        // Keeps the only worker busy until all three jobs are queued; otherwise job 5 could start
        // at once and run first.
        final CountDownLatch gate = new CountDownLatch(1);
        pool.submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                gate.await();
                return null;
            }
        });
        List<Integer> ran = Collections.synchronizedList(new ArrayList<Integer>());
        List<Future<Integer>> futures = new ArrayList<>();
        for (int p : new int[] {5, 1, 3}) {
            futures.add(pool.submit(new Job(p, ran)));
        }
        gate.countDown();
        for (Future<Integer> f : futures) {
            // Waiting on every future makes sure all jobs have run before shutdown and the order
            // check, and the timeout stops a stuck pool from hanging the test.
            f.get(5, TimeUnit.SECONDS);
        }
        pool.shutdown();

        assertEquals(Arrays.asList(1, 3, 5), ran);
    }
}

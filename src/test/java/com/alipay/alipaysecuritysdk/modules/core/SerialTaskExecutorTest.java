/*
 * Forces a lost-wakeup race on SerialTaskExecutor. The test swaps its private taskQueue for a
 * LinkedList whose isEmpty acts differently the first time the worker thread, named
 * "APSecuritySdk", finds the queue empty. At that moment another thread submits a second task, and
 * the worker waits up to 300 ms for it before returning "empty". The second task must still run
 * within five seconds.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A task submitted just as the worker finds the queue empty still runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialTaskExecutorTest {

    @Test
    public void taskSubmittedAsTheWorkerFindsTheQueueEmptyRuns() throws Exception {
        final SerialTaskExecutor executor = new SerialTaskExecutor();
        final CountDownLatch second = new CountDownLatch(1);
        // The first time the worker finds the queue empty, another thread submits a task then.
        ReflectionHelpers.setField(executor, "taskQueue", new LinkedList<Runnable>() {
            // Volatile and set only once, so the race is staged on the first empty check only.
            private volatile boolean submitted;

            @Override
            public boolean isEmpty() {
                boolean empty = super.isEmpty();
                // Only the worker thread's check stages the race; isEmpty calls from any other
                // thread just report.
                if (empty && !submitted && "APSecuritySdk".equals(Thread.currentThread().getName())) {
                    submitted = true;
                    Thread submitter = new Thread(() -> executor.submit(second::countDown));
                    submitter.start();
                    try {
                        // If submit cannot finish while the worker is inside isEmpty, the wait
                        // ends after 300 ms rather than locking up.
                        submitter.join(300);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag that catching the exception cleared.
                        Thread.currentThread().interrupt();
                    }
                }
                // Returns the emptiness seen before the extra submit, so the worker acts on a
                // stale answer, which is the race under test.
                return empty;
            }
        });

        // An empty first task starts the worker.
        executor.submit(() -> { });

        assertTrue(second.await(5, TimeUnit.SECONDS));
    }
}

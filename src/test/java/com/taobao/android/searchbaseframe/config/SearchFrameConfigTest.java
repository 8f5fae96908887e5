/*
 * Builds a search core through the SDK's init chain and checks the config's network executor and
 * its optional thread creator. One test submits three tasks and reads back where and in what order
 * they ran. Another reads the only-thread getter before and after a creator is set. The last shuts
 * the executor down through its wrapper and expects later work to be refused.
 */
package com.taobao.android.searchbaseframe.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.HandlerThread;

import org.robolectric.RuntimeEnvironment;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.creator.Creator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** The search config's executor service (the search worker: SearchFinalizableDelegatedExecutorService over SearchDelegatedExecutorService) and its thread creator. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchFrameConfigTest {

    /**
     * Each call runs the whole init chain with the test application as context and returns the
     * core it finishes.
     */
    private SCore core() {
        return SearchFrameSDK.startInit().setContext(RuntimeEnvironment.getApplication()).finish();
    }

    @Test
    public void searchExecutorRunsTasksOneAtATimeInOrderOnASearchThread() throws Exception {
        // SEARCH_EXECUTOR is cast to ExecutorService so tasks can be submitted and their futures
        // read back.
        ExecutorService executor = (ExecutorService) core().config().net().SEARCH_EXECUTOR;
        // Synchronized because the tasks add to it on the pool's thread while the test thread
        // reads it afterwards.
        final List<String> order = Collections.synchronizedList(new ArrayList<String>());
        List<Future<String>> futures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The loop index is copied into a final local so the anonymous Callable can capture
            // it.
            final int n = i;
            futures.add(executor.submit(new Callable<String>() {
                @Override
                public String call() {
                    order.add("task" + n);
                    // The thread name goes back through the future so the test thread can check
                    // which pool ran the task.
                    return Thread.currentThread().getName();
                }
            }));
        }
        for (Future<String> f : futures) {
            // get blocks for up to five seconds per task, so all three adds are done before the
            // order checks, and a stuck pool fails the test instead of hanging it.
            assertTrue(f.get(5, TimeUnit.SECONDS).startsWith("tbsearch-pool-"));
        }
        assertEquals(3, order.size());
        // Submitted as 0, 1, 2 and found with task0 first and task2 last, so the tasks ran in
        // submission order.
        assertEquals("task0", order.get(0));
        assertEquals("task2", order.get(2));
    }

    @Test
    public void onlyThreadComesFromTheCreatorAndIsNullWithout() {
        SearchFrameConfig config = core().config();
        // With no creator set, the getter returns null.
        assertNull(config.getOnlyThread());
        config.setThreadCreator(new Creator<Void, HandlerThread>() {
            @Override
            public HandlerThread create(Void v) {
                return new HandlerThread("search-only");
            }
        });
        // Once a creator is set, the getter returns the thread that creator built, keeping the
        // name it was given.
        assertEquals("search-only", config.getOnlyThread().getName());
    }

    @Test
    public void theSearchExecutorIsTheFinalizableWrapperAndHandsShutdownToItsPool() throws Exception {
        ExecutorService executor = (ExecutorService) core().config().net().SEARCH_EXECUTOR;
        assertTrue(executor instanceof SearchFrameConfig.SearchFinalizableDelegatedExecutorService);

        // Shutdown called on the wrapper must reach the pool: the pool reports shut down, drains
        // within the wait and rejects new work.
        executor.shutdown();
        assertTrue(executor.isShutdown());
        // True means every queued task finished within five seconds.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                }
            });
            // Reaching this line means execute was accepted, which fails the test;
            // RejectedExecutionException is the expected path.
            org.junit.Assert.fail("a shut pool takes no task");
        } catch (java.util.concurrent.RejectedExecutionException expected) {
        }
    }
}

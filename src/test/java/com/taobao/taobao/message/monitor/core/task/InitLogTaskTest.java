/*
 * Runs InitLogTask on the fake store, a real upload cache and the recording processor, and checks
 * the cache size and the report count.
 */
package com.taobao.taobao.message.monitor.core.task;

import static org.junit.Assert.assertEquals;

import com.taobao.taobao.message.monitor.core.LogUploadMemCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The init task puts the store's pending logs into the upload cache and asks for one report. */
@RunWith(RobolectricTestRunner.class)
public class InitLogTaskTest {

    @Test
    public void pendingLogsGoToCacheAndReport() {
        Fakes.Store store = new Fakes.Store();
        // Two pending logs should both reach the cache and lead to one report call.
        store.needReport.addAll(Arrays.asList(new Fakes.Log("a", true), new Fakes.Log("b", true)));
        LogUploadMemCache<Fakes.Log> cache = new LogUploadMemCache<>();
        Fakes.Processor processor = new Fakes.Processor();

        new InitLogTask<>(store, cache, processor).run();

        assertEquals(2, cache.size());
        assertEquals(1, processor.reports);
    }

    @Test
    public void nothingPendingMeansNoReport() {
        Fakes.Store store = new Fakes.Store();
        // With nothing pending and dropOldData returning false, no log reaches the cache and
        // report is never called.
        store.dropOldResult = false;
        LogUploadMemCache<Fakes.Log> cache = new LogUploadMemCache<>();
        Fakes.Processor processor = new Fakes.Processor();

        new InitLogTask<>(store, cache, processor).run();

        assertEquals(0, cache.size());
        assertEquals(0, processor.reports);
    }
}

/*
 * Runs CompensateColorReportTask with the fake store and a real upload cache. It checks what
 * reached the store's updateData and how many logs the cache holds afterwards.
 */
package com.taobao.taobao.message.monitor.core.task;

import static org.junit.Assert.assertEquals;

import com.taobao.taobao.message.monitor.core.LogUploadMemCache;
import com.taobao.taobao.message.monitor.store.UpdateDataParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Recolouring writes each log's colour column and queues the logs for upload; a failing store is tried three times. */
@RunWith(RobolectricTestRunner.class)
public class CompensateColorReportTaskTest {

    @Test
    public void updatesColourColumnAndQueuesLogs() {
        Fakes.Store store = new Fakes.Store();
        LogUploadMemCache<Fakes.Log> cache = new LogUploadMemCache<>();

        // The single log "a" is coloured, so the expected update value is TRUE.
        new CompensateColorReportTask<>(store, cache, Collections.singletonList(new Fakes.Log("a", true)),
                new Fakes.Processor()).run();

        assertEquals(1, store.updateCalls);
        UpdateDataParam p = store.updated.get(0);
        assertEquals("a", p.getLogId());
        // The update key comes from the log's getColorKey, which is "is_colored" for every fake
        // log.
        assertEquals("is_colored", p.getUpdateKey());
        assertEquals(Boolean.TRUE, p.getValue());
        assertEquals(1, cache.size());
    }

    @Test
    public void failingStoreIsTriedThreeTimesAndLogsStillQueued() {
        Fakes.Store store = new Fakes.Store();
        // With this flag, every updateData call returns false.
        store.updateResult = false;
        LogUploadMemCache<Fakes.Log> cache = new LogUploadMemCache<>();

        new CompensateColorReportTask<>(store, cache, Collections.singletonList(new Fakes.Log("a", true)),
                new Fakes.Processor()).run();

        // Three calls show that the task retries on a false result and stops after the third. The
        // cache still holds the log, so queuing does not wait for the store to succeed.
        assertEquals(3, store.updateCalls);
        assertEquals(1, cache.size());
    }
}

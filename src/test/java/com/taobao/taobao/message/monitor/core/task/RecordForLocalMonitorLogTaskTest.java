/*
 * Runs RecordForLocalMonitorLogTask first with a local store that collects its batch, then with
 * one that throws.
 */
package com.taobao.taobao.message.monitor.core.task;

import static org.junit.Assert.assertEquals;

import com.taobao.taobao.message.monitor.store.ILocalMonitorLogStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local-monitor task hands its whole batch to the local store; a throwing store does not escape run(). */
@RunWith(RobolectricTestRunner.class)
public class RecordForLocalMonitorLogTaskTest {

    @Test
    public void batchGoesToLocalStore() {
        final List<Fakes.Log> kept = new ArrayList<>();
        ILocalMonitorLogStore<Fakes.Log> local = new ILocalMonitorLogStore<Fakes.Log>() {
            @Override
            public void record(List<? extends Fakes.Log> logList) {
                kept.addAll(logList);
            }
        };

        // Both logs are recorded, coloured or not, so the task does no filtering.
        new RecordForLocalMonitorLogTask<>(new Fakes.Processor(),
                Arrays.asList(new Fakes.Log("a", false), new Fakes.Log("b", true)), local).run();

        assertEquals(2, kept.size());
    }

    @Test
    public void throwingStoreIsCaught() {
        ILocalMonitorLogStore<Fakes.Log> local = new ILocalMonitorLogStore<Fakes.Log>() {
            @Override
            public void record(List<? extends Fakes.Log> logList) {
                // The store throws on every call.
                throw new IllegalStateException("disk full");
            }
        };

        // There is no assertion; the test passes only if run() returns without the exception
        // reaching it.
        new RecordForLocalMonitorLogTask<>(new Fakes.Processor(),
                Arrays.asList(new Fakes.Log("a", false)), local).run();
    }
}

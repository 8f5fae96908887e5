package com.quanoto.android.biz.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taobao.android.job.core.task.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The start wraps each init task in a launcher task ({@code LauncherTask}): it runs the task once under the task's id,
 * and a task that fails is logged and ends with no result instead of stopping the start.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTaskTest {

    @Test
    public void aTaskRunsOnceAndItsFailureDoesNotStopTheStart() {
        AtomicInteger runs = new AtomicInteger();
        Task<String, Void> wrapped = new LauncherTaskFactory().newRunner(new Task<String, Void>("InitFoo") {
            @Override
            public Void execute() {
                runs.incrementAndGet();
                return null;
            }
        });
        assertEquals("InitFoo", wrapped.getId());
        assertNull(wrapped.execute());
        assertEquals(1, runs.get());

        Task<String, Void> failing = new LauncherTaskFactory().newRunner(new Task<String, Void>("InitBar") {
            @Override
            public Void execute() {
                runs.incrementAndGet();
                throw new IllegalStateException("init failed");
            }
        });
        assertNull(failing.execute());
        assertEquals(2, runs.get());
    }
}

/*
 * Runs DebuggableLogTask once against the recording processor and checks its flag and the
 * processor's untouched counters.
 */
package com.taobao.taobao.message.monitor.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The debug task runs as a normal task and asks nothing of its processor. */
@RunWith(RobolectricTestRunner.class)
public class DebuggableLogTaskTest {

    @Test
    public void runsWithoutTouchingProcessor() {
        Fakes.Processor processor = new Fakes.Processor();
        DebuggableLogTask<Fakes.Log> task = new DebuggableLogTask<>(processor);

        task.run();

        assertEquals(ILogTaskKt.FLAG_NORMAL, task.getTaskFlag());
        // The report counter and the task list both stay at their starting values, so run neither
        // reports nor queues anything.
        assertEquals(0, processor.reports);
        assertTrue(processor.tasks.isEmpty());
    }
}

/*
 * Defines a JobStepBase subclass with two added tasks: Waited, which is marked to be waited on,
 * and Head, with Split merged into it and merging switched off. Each job only appends its name to
 * the shared ran list. The test checks that await throws before start and that one task is
 * counted. After start and await, Waited must have run and the latch must be zero. Head and Split
 * must both run, and a second start must not run Waited again.
 */
package com.taobao.quatavio.etc.jobstep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.android.initscheduler.IProcessSelector;
import com.taobao.quatavio.etc.initJob.BaseInitJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A job step runs its jobs in one flow: a job whose merging is off has its merged jobs run as jobs
 * of their own; await waits for the jobs marked to wait; the step starts once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JobStepBaseTest {

    /**
     * A CopyOnWriteArrayList, because jobs can append from scheduler threads while the test thread
     * reads the list.
     */
    static final List<String> ran = new CopyOnWriteArrayList<>();

    static BaseInitJob job(final String name) {
        return new BaseInitJob() {
            @Override
            public void doTask(String processName) {
                ran.add(name);
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public IProcessSelector isMainProcess() {
                // Accepts every process name, so the jobs run whatever name start is given.
                return processName -> true;
            }
        };
    }

    static class Step extends JobStepBase {
        @Override
        public void configJobTask() {
            addTask(job("Waited").setWait(true));
            // With merging off, Split is expected to run as a job of its own rather than inside
            // Head.
            addTask(job("Head").megreJob(job("Split")).setOpenMegre(false));
        }
    }

    @Test
    public void runsItsJobsOnceAndAwaitsTheWaitedOnes() {
        ran.clear();
        Step step = new Step();
        try {
            step.await();
            fail("await before start");
        } catch (RuntimeException expected) {
            // the step must be started first
        }
        // Only Waited is marked to wait, so the count is 1.
        assertEquals(1, step.mTaskCount.get());

        step.start("test");
        step.await();
        assertTrue(ran.toString(), ran.contains("Waited"));
        assertEquals(0, step.mCountDownLatch.getCount());
        // Head and Split are not waited on, so the test polls up to 100 times at 20 ms, about 2
        // seconds, and stops early once both names appear.
        for (int i = 0; i < 100 && !(ran.contains("Head") && ran.contains("Split")); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue(ran.toString(), ran.contains("Head"));
        assertTrue(ran.toString(), ran.contains("Split"));

        // Starts the step a second time; after 200 ms, Waited must still appear once in ran.
        step.start("test");
        try {
            Thread.sleep(200);
        } catch (InterruptedException ignored) {
        }
        assertEquals(ran.toString(), 1, Collections.frequency(ran, "Waited"));
        // Cleared so the static list carries nothing into another test in the same class loader.
        ran.clear();
    }
}

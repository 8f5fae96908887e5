package com.taobao.android.job.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Pair;

import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The task graph stand-in: tasks run after what they come after, missing and failing tasks do not
 * stop their followers, refusing tasks wait in the deffer of a DEFERRABLE stage.
 */
@RunWith(RobolectricTestRunner.class)
public class DAGStageTest {

    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Task<String, Void>> tasks = new HashMap<>();

    @After
    public void tearDown() {
        executor.shutdownNow();
    }

    private Task<String, Void> recording(final String name) {
        return new Task<String, Void>(name) {
            @Override
            public Void execute() {
                ran.add(name);
                return null;
            }
        };
    }

    private DAGStage<String, Void> stage(TaskDeffer<String, Void> deffer) {
        DAGSchedulerConfig<String, Void> config = new DAGSchedulerConfig<>(executor);
        config.setTaskProvider(new TaskProvider<String, Void>() {
            @Override
            public Task<String, Void> provideTask(String id) {
                return tasks.get(id);
            }
        });
        config.setTaskDeffer(deffer);
        return new DAGStage<>("test", config);
    }

    @Test
    public void tasksRunAfterWhatTheyComeAfter() {
        for (String name : new String[]{"A", "B", "C", "D", "E"}) {
            tasks.put(name, recording(name));
        }
        DAGStage<String, Void> stage = stage(null);
        DAGTaskChain<String> chain = DAGTaskChain.from(stage);
        chain.createInitialTask("A").then("B", new String[]{"C"}).then("D");
        chain.createInitialTask("E");
        chain.createInitialTask("A");

        Pair<ExecutionResults<String, Void>, ExecutionSummary> outcome = stage.execute(SchedulePolicy.IMMEDIATE);

        assertEquals(5, ran.size());
        assertTrue(ran.indexOf("A") < ran.indexOf("B"));
        assertTrue(ran.indexOf("A") < ran.indexOf("C"));
        assertTrue(ran.indexOf("B") < ran.indexOf("D"));
        assertTrue(ran.indexOf("C") < ran.indexOf("D"));
        assertEquals(5, outcome.second.getSuccessCount());
    }

    @Test
    public void missingAndFailingTasksDoNotStopTheirFollowers() {
        tasks.put("Fails", new Task<String, Void>("Fails") {
            @Override
            public Void execute() {
                throw new IllegalStateException("broken");
            }
        });
        tasks.put("After", recording("After"));
        DAGStage<String, Void> stage = stage(null);
        DAGTaskChain.from(stage).createInitialTask("Unknown").then("Fails").then("After");

        Pair<ExecutionResults<String, Void>, ExecutionSummary> outcome = stage.execute(SchedulePolicy.IMMEDIATE);

        assertEquals(Collections.singletonList("After"), ran);
        assertEquals(ExecutionResults.Status.SKIPPED, outcome.first.get("Unknown").getStatus());
        assertEquals(ExecutionResults.Status.FAILED, outcome.first.get("Fails").getStatus());
        assertEquals(1, outcome.second.getSkipCount());
        assertEquals(1, outcome.second.getFailureCount());
    }

    private Task<String, Void> refusingOnce(final String name, final AtomicInteger asked) {
        return new Task<String, Void>(name) {
            @Override
            public boolean intercept(ExecutionResults<String, Void> results) {
                return asked.getAndIncrement() > 0;
            }

            @Override
            public Void execute() {
                ran.add(name);
                return null;
            }
        };
    }

    @Test
    public void aRefusingTaskWaitsInTheDefferOfADeferrableStage() {
        AtomicInteger asked = new AtomicInteger();
        tasks.put("Late", refusingOnce("Late", asked));
        tasks.put("Other", recording("Other"));
        tasks.put("AfterLate", recording("AfterLate"));
        DAGStage<String, Void> stage = stage(new OneSlotDeffer());
        DAGTaskChain<String> chain = DAGTaskChain.from(stage);
        chain.createInitialTask("Late").then("AfterLate");
        chain.createInitialTask("Other");

        stage.execute(SchedulePolicy.DEFERRABLE);

        assertEquals(2, asked.get());
        assertEquals(3, ran.size());
        assertTrue(ran.indexOf("Late") < ran.indexOf("AfterLate"));
    }

    @Test
    public void aRefusingTaskIsSkippedInAnImmediateStage() {
        AtomicInteger asked = new AtomicInteger();
        tasks.put("Late", refusingOnce("Late", asked));
        DAGStage<String, Void> stage = stage(new OneSlotDeffer());
        DAGTaskChain.from(stage).createInitialTask("Late");

        Pair<ExecutionResults<String, Void>, ExecutionSummary> outcome = stage.execute(SchedulePolicy.IMMEDIATE);

        assertTrue(ran.isEmpty());
        assertEquals(ExecutionResults.Status.SKIPPED, outcome.first.get("Late").getStatus());
    }

    @Test
    public void aCycleIsRefusedAndAStageRunsOnce() {
        DAGStage<String, Void> stage = stage(null);
        DAGTaskChain.from(stage).createInitialTask("A").then("B");
        try {
            stage.addDependency("B", "A");
            fail("cycle accepted");
        } catch (IllegalArgumentException expected) {
        }
        stage.execute(SchedulePolicy.IMMEDIATE);
        try {
            stage.execute(SchedulePolicy.IMMEDIATE);
            fail("ran twice");
        } catch (IllegalStateException expected) {
        }
    }

    /** One task a type, as the launcher's deffer holds. */
    private static final class OneSlotDeffer implements TaskDeffer<String, Void> {
        private final Map<Integer, LinkedBlockingDeque<Task<String, Void>>> queues = new HashMap<>();

        @Override
        public synchronized boolean offer(Task<String, Void> task, int type) {
            if (!queues.containsKey(type)) {
                queues.put(type, new LinkedBlockingDeque<Task<String, Void>>(1));
            }
            return queues.get(type).offer(task);
        }

        @Override
        public synchronized Task<String, Void> poll(int type) {
            LinkedBlockingDeque<Task<String, Void>> queue = queues.get(type);
            return queue == null ? null : queue.poll();
        }
    }
}

/* Stand-in for the task-graph library (com.taobao.android.job.*): a named task graph that runs once. See README. */
package com.taobao.android.job.core;

import android.util.Pair;

import com.taobao.android.job.core.base.Log;
import com.taobao.android.job.core.helper.TimeHelpers;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskFactory;
import com.taobao.android.job.core.task.TaskProvider;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A named graph of task ids: each task runs once all the tasks it comes after have ended (done,
 * failed or skipped), on the executor of the stage's {@link DAGSchedulerConfig}; tasks whose turn
 * has come run side by side. The tasks themselves come from the config's provider when the stage
 * runs; an id the provider does not know is skipped and its followers go on. A stage runs once.
 */
public class DAGStage<T, R> {

    private static final String TAG = "DAGStage";

    private final String name;
    private final DAGSchedulerConfig<T, R> config;
    /** id -> the ids it comes after; insertion order is the order tasks were added */
    private final Map<T, Set<T>> predecessors = new LinkedHashMap<>();
    /** id -> the ids that come after it */
    private final Map<T, Set<T>> successors = new LinkedHashMap<>();
    private final AtomicBoolean executed = new AtomicBoolean(false);
    private volatile ExecutionResults<T, R> results;

    public DAGStage(String name, DAGSchedulerConfig<T, R> config) {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        this.name = name;
        this.config = config;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds a task with no link yet; adding an id the stage holds already changes nothing, so a task
     * runs at most once per stage.
     */
    public synchronized void addTask(T id) {
        if (id == null) {
            throw new IllegalArgumentException("task id is null");
        }
        if (executed.get()) {
            throw new IllegalStateException("stage " + name + " has run already");
        }
        if (!predecessors.containsKey(id)) {
            predecessors.put(id, new LinkedHashSet<T>());
            successors.put(id, new LinkedHashSet<T>());
        }
    }

    /**
     * Makes {@code after} wait until {@code before} has ended, adding either task if new. A link
     * that would close a cycle is refused with an IllegalArgumentException.
     */
    public synchronized void addDependency(T before, T after) {
        addTask(before);
        addTask(after);
        if (before.equals(after) || reaches(after, before)) {
            throw new IllegalArgumentException("stage " + name + ": " + before + " -> " + after + " closes a cycle");
        }
        predecessors.get(after).add(before);
        successors.get(before).add(after);
    }

    private boolean reaches(T from, T to) {
        Deque<T> todo = new ArrayDeque<>();
        Set<T> seen = new HashSet<>();
        todo.push(from);
        while (!todo.isEmpty()) {
            T id = todo.pop();
            if (id.equals(to)) {
                return true;
            }
            if (seen.add(id)) {
                for (T next : successors.get(id)) {
                    todo.push(next);
                }
            }
        }
        return false;
    }

    /** The stage's task ids in the order they were added. */
    public synchronized List<T> getTaskIds() {
        return Collections.unmodifiableList(new ArrayList<>(predecessors.keySet()));
    }

    /** The ids {@code id} comes after; empty for a task without predecessors or an unknown id. */
    public synchronized Set<T> getPredecessors(T id) {
        Set<T> p = predecessors.get(id);
        return p == null ? Collections.<T>emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(p));
    }

    public synchronized int size() {
        return predecessors.size();
    }

    /** The results of the run, or null before the stage has run. */
    public ExecutionResults<T, R> getResults() {
        return results;
    }

    /**
     * Runs the stage and waits until each of its tasks has ended; call it off the main thread.
     * Throws IllegalStateException when the stage has run already.
     */
    public Pair<ExecutionResults<T, R>, ExecutionSummary> execute(SchedulePolicy policy) {
        if (!executed.compareAndSet(false, true)) {
            throw new IllegalStateException("stage " + name + " has run already");
        }
        Run run = new Run(policy == null ? SchedulePolicy.IMMEDIATE : policy);
        results = run.results;
        return run.await();
    }

    /**
     * Writes the graph, a line a task with what it comes after and, once run, how it ended.
     */
    public synchronized void print(StringBuilder sb) {
        sb.append("stage ").append(name).append(", ").append(predecessors.size()).append(" tasks\n");
        ExecutionResults<T, R> r = results;
        for (Map.Entry<T, Set<T>> e : predecessors.entrySet()) {
            sb.append("  ").append(e.getKey());
            if (!e.getValue().isEmpty()) {
                sb.append(" after ").append(e.getValue());
            }
            ExecutionResults.Result<T, R> result = r == null ? null : r.get(e.getKey());
            if (result != null) {
                sb.append(": ").append(result.getStatus());
                if (result.getStatus() == ExecutionResults.Status.SKIPPED) {
                    sb.append(" (").append(result.getReason()).append(')');
                } else {
                    sb.append(", ").append(result.getCostMillis()).append(" ms");
                }
            }
            sb.append('\n');
        }
    }

    @Override
    public String toString() {
        return "DAGStage(" + name + ")";
    }

    /** One run of the stage. Counts are guarded by the Run's own lock. */
    private final class Run {
        final SchedulePolicy policy;
        final ExecutionResults<T, R> results = new ExecutionResults<>();
        final Map<T, Set<T>> pred = new LinkedHashMap<>();
        final Map<T, Set<T>> succ = new HashMap<>();
        final Map<T, Integer> waiting = new HashMap<>();
        /** tasks held by the deffer, mapped to their ids */
        final Map<Task<T, R>, T> deferred = new IdentityHashMap<>();
        final TaskProvider<T, R> provider = config.getTaskProvider();
        final TaskFactory<T, R> factory = config.getTaskFactory();
        final TaskDeffer<T, R> deffer = config.getTaskDeffer();
        final Executor executor = config.getExecutor();
        final long start = System.currentTimeMillis();
        final int total;
        /** tasks whose turn has come and that have not ended (running, or about to) */
        int inFlight;
        int ended;

        Run(SchedulePolicy policy) {
            this.policy = policy;
            synchronized (DAGStage.this) {
                for (Map.Entry<T, Set<T>> e : predecessors.entrySet()) {
                    pred.put(e.getKey(), new LinkedHashSet<>(e.getValue()));
                    succ.put(e.getKey(), new LinkedHashSet<>(successors.get(e.getKey())));
                    waiting.put(e.getKey(), e.getValue().size());
                }
            }
            total = pred.size();
        }

        Pair<ExecutionResults<T, R>, ExecutionSummary> await() {
            List<T> roots = new ArrayList<>();
            for (Map.Entry<T, Set<T>> e : pred.entrySet()) {
                if (e.getValue().isEmpty()) {
                    roots.add(e.getKey());
                }
            }
            synchronized (this) {
                inFlight = roots.size();
            }
            for (T id : roots) {
                dispatch(id);
            }
            while (true) {
                List<Object[]> again;
                synchronized (this) {
                    while (ended < total && inFlight > 0) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            Log.w(TAG, "stage " + name + " interrupted while waiting for its tasks");
                            return finish();
                        }
                    }
                    if (ended >= total) {
                        break;
                    }
                    // Nothing runs any more: what is left waits in the deffer, or behind it.
                    again = takeDeferred();
                    if (again.isEmpty()) {
                        for (T id : pred.keySet()) {
                            if (!results.contains(id)) {
                                results.skipped(id, "not reached");
                            }
                        }
                        break;
                    }
                }
                for (Object[] entry : again) {
                    @SuppressWarnings("unchecked") T id = (T) entry[0];
                    @SuppressWarnings("unchecked") Task<T, R> task = (Task<T, R>) entry[1];
                    secondChance(id, task);
                }
            }
            return finish();
        }

        private Pair<ExecutionResults<T, R>, ExecutionSummary> finish() {
            ExecutionSummary summary = new ExecutionSummary(name, start, TimeHelpers.since(start), total,
                    results.count(ExecutionResults.Status.SUCCESS),
                    results.count(ExecutionResults.Status.FAILED),
                    results.count(ExecutionResults.Status.SKIPPED));
            Log.i(TAG, summary.toString());
            return Pair.create(results, summary);
        }

        /** Takes this run's tasks back from the deffer; they count as in flight again. */
        private List<Object[]> takeDeferred() {
            List<Object[]> mine = new ArrayList<>();
            if (deferred.isEmpty()) {
                return mine;
            }
            synchronized (deffer) {
                for (int type = TaskDeffer.TYPE_NORMAL; type <= TaskDeffer.TYPE_WAITING; type++) {
                    Task<T, R> task = deffer.poll(type);
                    if (task == null) {
                        continue;
                    }
                    T id = deferred.remove(task);
                    if (id != null) {
                        mine.add(new Object[]{id, task});
                    } else {
                        // Another stage's task: it keeps its place.
                        deffer.offer(task, type);
                    }
                }
            }
            for (T lost : new ArrayList<>(deferred.values())) {
                results.skipped(lost, "lost from the deffer");
                mine.add(new Object[]{lost, null});
            }
            deferred.clear();
            inFlight += mine.size();
            return mine;
        }

        private void secondChance(T id, Task<T, R> task) {
            if (task == null) {
                afterEnd(id);
                return;
            }
            boolean go;
            try {
                go = task.intercept(results);
            } catch (Throwable t) {
                results.failure(id, t, 0, Thread.currentThread().getName());
                afterEnd(id);
                return;
            }
            if (go) {
                submit(id, task);
            } else {
                results.skipped(id, "refused to run twice");
                afterEnd(id);
            }
        }

        /** The task's turn has come: find it, ask it, and run, defer or skip it. */
        private void dispatch(T id) {
            Task<T, R> task;
            boolean go;
            try {
                task = provider == null ? null : provider.provideTask(id);
                if (task == null) {
                    results.skipped(id, "no task");
                    afterEnd(id);
                    return;
                }
                go = task.intercept(results);
            } catch (Throwable t) {
                Log.e(TAG, "stage " + name + ": task " + id + " could not start", t);
                results.failure(id, t, 0, Thread.currentThread().getName());
                afterEnd(id);
                return;
            }
            if (go) {
                submit(id, task);
                return;
            }
            if (policy == SchedulePolicy.DEFERRABLE && deffer != null) {
                boolean held;
                int type = Math.min(pred.get(id).size(), TaskDeffer.TYPE_WAITING);
                synchronized (deffer) {
                    held = deffer.offer(task, type);
                }
                if (held) {
                    synchronized (this) {
                        deferred.put(task, id);
                        inFlight--;
                        notifyAll();
                    }
                    return;
                }
            }
            results.skipped(id, "refused to run");
            afterEnd(id);
        }

        private void submit(final T id, Task<T, R> task) {
            final Task<T, R> runner;
            try {
                runner = factory == null ? task : factory.newRunner(task);
            } catch (Throwable t) {
                results.failure(id, t, 0, Thread.currentThread().getName());
                afterEnd(id);
                return;
            }
            Runnable work = new Runnable() {
                @Override
                public void run() {
                    long t0 = System.currentTimeMillis();
                    String thread = Thread.currentThread().getName();
                    try {
                        R result = runner.execute();
                        results.success(id, result, TimeHelpers.since(t0), thread);
                    } catch (Throwable t) {
                        Log.e(TAG, "stage " + name + ": task " + id + " failed", t);
                        results.failure(id, t, TimeHelpers.since(t0), thread);
                    } finally {
                        afterEnd(id);
                    }
                }
            };
            try {
                executor.execute(work);
            } catch (RejectedExecutionException e) {
                // The executor is shut down or full: the task runs on this thread.
                work.run();
            }
        }

        /** Counts the task as ended and starts the followers whose last predecessor it was. */
        private void afterEnd(T id) {
            List<T> ready = new ArrayList<>();
            synchronized (this) {
                ended++;
                inFlight--;
                for (T next : succ.get(id)) {
                    int left = waiting.get(next) - 1;
                    waiting.put(next, left);
                    if (left == 0) {
                        ready.add(next);
                    }
                }
                inFlight += ready.size();
                notifyAll();
            }
            for (T next : ready) {
                dispatch(next);
            }
        }
    }
}

/* Stand-in for the task-graph library (com.taobao.android.job.*): builds a stage's graph by name. See README. */
package com.taobao.android.job.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Writes tasks into a {@link DAGStage}:
 * {@code chain.createInitialTask("A").then("B", "C").then("D")} adds A, then B and C after A, then
 * D after both B and C. Tasks named by {@link #startWith} come before, and tasks named by
 * {@link #endWith} after, every other task added through the chain, whenever it is added.
 */
public final class DAGTaskChain<T> {

    private final DAGStage<T, ?> stage;
    private final Set<T> starts = new LinkedHashSet<>();
    private final Set<T> ends = new LinkedHashSet<>();

    private DAGTaskChain(DAGStage<T, ?> stage) {
        this.stage = stage;
    }

    public static <T> DAGTaskChain<T> from(DAGStage<T, ?> stage) {
        if (stage == null) {
            throw new IllegalArgumentException("stage is null");
        }
        return new DAGTaskChain<>(stage);
    }

    /**
     * Adds a task that waits for nothing (unless a link made elsewhere says otherwise); naming a
     * task the stage holds already adds nothing.
     */
    public Step<T> createInitialTask(T id) {
        add(id);
        return new Step<>(this, Collections.singletonList(id));
    }

    /**
     * Adds both tasks; {@code after} runs once {@code before} has ended.
     */
    public void createTaskPair(T before, T after) {
        createInitialTask(before).then(after);
    }

    /**
     * Adds {@code id} (as {@link #createInitialTask}) and gives the step to go on from with then.
     */
    public Step<T> beginWith(T id) {
        return createInitialTask(id);
    }

    /**
     * Makes {@code id} a start task: every task of the chain that is not a start task, added before
     * or after this call, waits for it. Start tasks do not wait for one another.
     */
    public void startWith(T id) {
        starts.add(id);
        stage.addTask(id);
        for (T other : stage.getTaskIds()) {
            if (!starts.contains(other)) {
                stage.addDependency(id, other);
            }
        }
    }

    /**
     * Makes {@code id} an end task: it waits for every task of the chain that is not an end task,
     * added before or after this call. End tasks do not wait for one another.
     */
    public void endWith(T id) {
        ends.add(id);
        stage.addTask(id);
        for (T other : stage.getTaskIds()) {
            if (!ends.contains(other)) {
                stage.addDependency(other, id);
            }
        }
    }

    /** Adds a task and links it after the start tasks and before the end tasks. */
    private void add(T id) {
        stage.addTask(id);
        if (!starts.contains(id)) {
            for (T start : starts) {
                stage.addDependency(start, id);
            }
        }
        if (!ends.contains(id)) {
            for (T end : ends) {
                stage.addDependency(id, end);
            }
        }
    }

    /**
     * The tasks added last; {@link #then} puts the next ones after all of them.
     */
    public static final class Step<T> {
        private final DAGTaskChain<T> chain;
        private final List<T> ids;

        Step(DAGTaskChain<T> chain, List<T> ids) {
            this.chain = chain;
            this.ids = ids;
        }

        /**
         * Adds {@code id} and {@code more}, each to run after every task of this step.
         */
        @SafeVarargs
        public final Step<T> then(T id, T... more) {
            List<T> next = new ArrayList<>();
            next.add(id);
            if (more != null) {
                Collections.addAll(next, more);
            }
            for (T after : next) {
                chain.add(after);
                for (T before : ids) {
                    chain.stage.addDependency(before, after);
                }
            }
            return new Step<>(chain, next);
        }
    }
}

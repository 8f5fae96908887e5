/* Stand-in for the task-graph library (com.taobao.android.job.*): builds a stage's graph by name. See README. */
package com.taobao.android.job.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes tasks into a {@link DAGStage}:
 * {@code chain.createInitialTask("A").then("B", "C").then("D")} adds A, then B and C after A, then
 * D after both B and C.
 */
public final class DAGTaskChain<T> {

    private final DAGStage<T, ?> stage;

    private DAGTaskChain(DAGStage<T, ?> stage) {
        this.stage = stage;
    }

    public static <T> DAGTaskChain<T> from(DAGStage<T, ?> stage) {
        if (stage == null) {
            throw new IllegalArgumentException("stage is null");
        }
        return new DAGTaskChain<>(stage);
    }

    public DAGStage<T, ?> getStage() {
        return stage;
    }

    /**
     * Adds a task that waits for nothing (unless a link made elsewhere says otherwise); naming a
     * task the stage holds already adds nothing.
     */
    public Step<T> createInitialTask(T id) {
        stage.addTask(id);
        return new Step<>(stage, Collections.singletonList(id));
    }

    /**
     * The tasks added last; {@link #then} puts the next ones after all of them.
     */
    public static final class Step<T> {
        private final DAGStage<T, ?> stage;
        private final List<T> ids;

        Step(DAGStage<T, ?> stage, List<T> ids) {
            this.stage = stage;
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
                stage.addTask(after);
                for (T before : ids) {
                    stage.addDependency(before, after);
                }
            }
            return new Step<>(stage, next);
        }

        public List<T> getIds() {
            return Collections.unmodifiableList(ids);
        }
    }
}

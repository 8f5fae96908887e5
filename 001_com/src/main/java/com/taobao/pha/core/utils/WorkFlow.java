package com.taobao.pha.core.utils;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small chain of work steps. {@code Work.make(list)} starts a chain over each element of a list
 * ({@code Work.make()} over one empty input); {@link Work#next} adds a step applied to each value,
 * {@link Work#branch} runs one call per item of a list in parallel and merges the results, and
 * {@link Work#flow()} runs the chain: on the calling thread, or after a delay on a serial worker
 * thread when {@link Work#runOnSerialTask} was asked for.
 */
public class WorkFlow {

    /** A step: turns an input into an output. */
    public abstract static class Action<T, R> {
        public abstract R call(T input);
    }

    /** A last step: takes its input, gives nothing on. */
    public abstract static class EndAction<T> extends Action<T, Void> {
        public abstract void end(T input);

        @Override
        public final Void call(T input) {
            end(input);
            return null;
        }
    }

    /** The results of a parallel branch, in the order of its items (null where a call gave none). */
    public static class ParallelMerge<R> {
        private final List<R> results;

        ParallelMerge(List<R> results) {
            this.results = results;
        }

        public List<R> getResults() {
            return Collections.unmodifiableList(results);
        }

        public int size() {
            return results.size();
        }

        public R get(int index) {
            return results.get(index);
        }
    }

    /** One call per item of {@code items}, run in parallel; the flow goes on when all are done. */
    public abstract static class BranchParallel<T, I, R> {
        private final List<T> items;

        public BranchParallel(List<T> items) {
            this.items = items == null ? Collections.<T>emptyList() : new ArrayList<>(items);
        }

        public abstract R branch(int index, T item);

        ParallelMerge<R> runAll() {
            final int n = items.size();
            final List<R> results = new ArrayList<>(Collections.<R>nCopies(n, null));
            if (n == 0) {
                return new ParallelMerge<>(results);
            }
            final CountDownLatch done = new CountDownLatch(n);
            for (int i = 0; i < n; i++) {
                final int index = i;
                PARALLEL.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            R r = branch(index, items.get(index));
                            synchronized (results) {
                                results.set(index, r);
                            }
                        } catch (Throwable t) {
                            LogUtils.loge("WorkFlow branch " + index + " failed: " + t);
                        } finally {
                            done.countDown();
                        }
                    }
                });
            }
            try {
                done.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return new ParallelMerge<>(results);
        }
    }

    private static final ExecutorService PARALLEL = Executors.newCachedThreadPool();
    private static Handler sSerial;

    private static synchronized Handler serial() {
        if (sSerial == null) {
            HandlerThread thread = new HandlerThread("pha-workflow");
            thread.start();
            sSerial = new Handler(thread.getLooper());
        }
        return sSerial;
    }

    private interface Step {
        List<Object> apply(List<Object> values);
    }

    /** A chain of steps over the values it started with. */
    public static class Work<T> {
        private final List<Object> start;
        private final List<Step> steps;
        private long serialDelay = -1;
        private boolean newThread;

        private Work(List<Object> start, List<Step> steps) {
            this.start = start;
            this.steps = steps;
        }

        /** A chain over one empty input. */
        public static Work<Void> make() {
            return new Work<>(Collections.singletonList(null), new ArrayList<Step>());
        }

        /** A chain over each element of {@code items}. */
        public static <E> Work<E> make(List<E> items) {
            List<Object> start = new ArrayList<>();
            if (items != null) {
                start.addAll(items);
            }
            return new Work<>(start, new ArrayList<Step>());
        }

        /** Runs the chain {@code delayMillis} from {@link #flow()} on the serial worker thread. */
        public Work<T> runOnSerialTask(long delayMillis) {
            serialDelay = Math.max(0, delayMillis);
            return this;
        }

        /** Runs the chain on a new thread when {@link #flow()} is called. */
        public Work<T> runOnNewThread() {
            newThread = true;
            return this;
        }

        /** Applies {@code action} to each value. */
        @SuppressWarnings("unchecked")
        public <R> Work<R> next(final Action<T, R> action) {
            steps.add(new Step() {
                @Override
                public List<Object> apply(List<Object> values) {
                    List<Object> out = new ArrayList<>(values.size());
                    for (Object v : values) {
                        out.add(action.call((T) v));
                    }
                    return out;
                }
            });
            Work<R> next = new Work<>(start, steps);
            next.serialDelay = serialDelay;
            next.newThread = newThread;
            return next;
        }

        /** Runs {@code branch} once for the chain (its items in parallel) and gives on the merged results. */
        public <R> Work<ParallelMerge<R>> branch(final BranchParallel<?, T, R> branch) {
            steps.add(new Step() {
                @Override
                public List<Object> apply(List<Object> values) {
                    List<Object> out = new ArrayList<>(values.size());
                    for (int i = 0; i < values.size(); i++) {
                        out.add(branch.runAll());
                    }
                    return out;
                }
            });
            Work<ParallelMerge<R>> next = new Work<>(start, steps);
            next.serialDelay = serialDelay;
            next.newThread = newThread;
            return next;
        }

        /** Runs the chain. */
        public void flow() {
            final List<Step> chain = new ArrayList<>(steps);
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    List<Object> values = start;
                    for (Step step : chain) {
                        values = step.apply(values);
                    }
                }
            };
            if (serialDelay >= 0) {
                serial().postDelayed(run, serialDelay);
            } else if (newThread) {
                new Thread(run, "pha-workflow-task").start();
            } else {
                run.run();
            }
        }
    }
}

/*
 * A thread pool whose submit and invoke tasks are wrapped in ComparableFutureTask, so a work queue
 * that orders elements as Comparable can order them by the wrapped Runnable or Callable. The pool
 * sizes, keep-alive time, queue and thread factory all come from the caller. Runnables passed
 * straight to execute() are not wrapped by newTaskFor, so they reach the queue as given.
 */
package com.quanoto.android.megability_network_kit;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 重写该Executor::newTaskFor()方法，使线程池里面运行的线程对象都是我们重写的ComparableFutureTask对象
 * ComparableFutureTask的compareTo()方法比较的是真正被执行的runnable或者callable对象
 */
class PriorityExecutor extends ThreadPoolExecutor {

    public PriorityExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new ComparableFutureTask<T>(runnable, value);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new ComparableFutureTask<T>(callable);
    }

    /**
     * .  每个ComparableFutureTask对象，包装了一个真正的runnable||callable对象
     * .  我们执行的就是这个真正的runnable||callable对象
     * .  因此，ComparableFutureTask的比较就是其内部真正runnable||callable对象的比较
     */
    class ComparableFutureTask<V> extends FutureTask<V> implements Comparable<ComparableFutureTask<V>> {
        /**
         * The wrapped Runnable or Callable, kept because FutureTask does not expose it; compareTo
         * delegates to it.
         */
        private Object object;

        public ComparableFutureTask(Callable<V> callable) {
            super(callable);
            object = callable;
        }

        public ComparableFutureTask(Runnable runnable, V result) {
            super(runnable, result);
            object = runnable;
        }

        /**
         * Returns 0 unless both wrapped objects have the same class and that class is Comparable,
         * in which case the wrapped objects' own compareTo decides. A null argument puts this task
         * first (-1). Example: two tasks wrapping different Runnable classes compare as 0, so a
         * priority queue treats them as equal.
         */
        @SuppressWarnings("unchecked")
        public int compareTo(ComparableFutureTask<V> tComparableFutureTask) {
            if (this == tComparableFutureTask)
                return 0;
            if (tComparableFutureTask == null)
                return -1;
            int result = 0;
            if (object != null && tComparableFutureTask.object != null) {
                //只比较同一类型的任务对象
                if (object.getClass().equals(tComparableFutureTask.object.getClass())) {
                    //判断提交的任务对象是否是Comparable接口类型，若是，则比较这些任务。
                    if (object instanceof Comparable) {
                        //利用优先级比较两个任务
                        result = ((Comparable) object).compareTo(
                                tComparableFutureTask.object);
                    }
                }
            }
            return result;
        }
    }

}

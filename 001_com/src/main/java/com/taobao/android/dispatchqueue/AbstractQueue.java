package com.taobao.android.dispatchqueue;

import android.os.Process;

import com.taobao.android.dispatchqueue.queue.DelayQueueProcessor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * the basic class of Queue
 */
public abstract class AbstractQueue implements Queue {

    /**
     * record the Queue of current thread
     */
    protected static final ThreadLocal<Queue> THREAD_QUEUE = new ThreadLocal<>();
    /**
     * the state of this Queue
     */
    protected AtomicReference<QueueState> queueState = new AtomicReference<>(QueueState.NORMAL);
    private final QueueType queueType;

    protected AbstractQueue(@NotNull QueueType type) {
        queueType = type;
    }

    /**
     * get the callable to run
     *
     * @param block        task
     * @param currentQueue current queue
     * @param <T>          return type
     * @return callable
     */
    private <T> Callable<T> getRunBlock(final Callable<T> block, final Queue currentQueue) {
        // Stores the queue in THREAD_QUEUE while the task runs so DispatchUtil.getCurrentQueue can
        // find it. The finally block removes it so a reused thread does not report a stale queue.
        return new Callable<T>() {
            @Override
            public T call() throws Exception {
                THREAD_QUEUE.set(currentQueue);
                try {
                    // Applied only when the value is at most THREAD_PRIORITY_LOWEST (19); a larger
                    // value is ignored. Failures are swallowed. Nothing resets the priority after
                    // the task, so it stays on the thread.
                    int threadPriority = getPriority();
                    if (threadPriority <= Process.THREAD_PRIORITY_LOWEST) {
                        Process.setThreadPriority(threadPriority);
                    }
                } catch (Throwable ignore) {
                }

                try {
                    return block.call();
                } finally {
                    THREAD_QUEUE.remove();
                }
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Queue async(@NotNull final Runnable block) {
        // Fire and forget: the Future is dropped and this queue is returned for chaining.
        async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                block.run();
                return null;
            }
        });

        return this;
    }

    /**
     * async run the Callable use the implementation's dispatchQueue
     *
     * @param block Callable to run
     * @param <T>   return type
     * @return result for the runnable
     */
    protected abstract <T> Future<T> asyncRun(@NotNull final Callable<T> block);

    /**
     * async run the Callable use the implementation, may async delay by Scheduler
     *
     * @param block Callable to run
     * @param delay the time from now to delay execution
     * @param unit  the time unit of the delay parameter
     * @param <T>   return type
     * @return result for the runnable
     */
    protected <T> Future<T> asyncRun(@NotNull final Callable<T> block, long delay, TimeUnit unit) {
        // The caller gets the delegate at once. Until the delay elapses it forwards to the
        // scheduled future. When the delay elapses the block is submitted and the delegate
        // switches to the task's own future.
        final FutureDelegate<T> delegate = new FutureDelegate<>();
        ScheduledFuture<Future<T>> scheduledFuture = DelayQueueProcessor.getInstance().schedule(new Callable<Future<T>>() {
            @Override
            public Future<T> call() throws Exception {
                Future<T> future = asyncRun(block);
                delegate.setDelegate(future);
                return future;
            }
        }, delay, unit);
        delegate.setScheduleDelegate(scheduledFuture);
        return delegate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public QueueState getState() {
        return queueState.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public QueueType getType() {
        return queueType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Queue sync(@NotNull final Runnable block) {
        // Blocks until the runnable finishes. Failures and interruption are swallowed, so the
        // caller cannot tell whether the runnable completed.
        try {
            sync(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    block.run();
                    return null;
                }
            });
        } catch (ExecutionException | InterruptedException e) {
            //ignore
        }

        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> Future<T> async(Callable<T> block) {
        return asyncRun(getRunBlock(block, this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> Future<T> async(Callable<T> block, long delay, TimeUnit unit) {
        return asyncRun(getRunBlock(block, this), delay, unit);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T sync(Callable<T> callable) throws ExecutionException, InterruptedException {
        // Blocks the calling thread until the task completes.
        return async(callable).get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract int getPriority();

    /**
     * because async(Callable callable, long delay, TimeUnit unit) will change the return Future immediately,
     * but maybe will be resolved after a long delay, it's the scheduler supply the Future,
     * so we can forward the future by this
     *
     * @see #asyncRun(Callable, long, TimeUnit)
     */
    private static class FutureDelegate<T> implements Future<T> {
        /**
         * At most one of the two is non-null: setDelegate clears the schedule, and setScheduleDelegate
         * does nothing once the task future is set. All reads and writes take this object's lock.
         */
        private Future<T> delegate;
        private ScheduledFuture<Future<T>> scheduleDelegate;

        @Nullable
        private Future getCurrentFuture() {
            synchronized (this) {
                if (delegate != null) {
                    return delegate;
                }

                if (scheduleDelegate != null) {
                    return scheduleDelegate;
                }
            }

            return null;
        }

        @NotNull
        private FutureContainer<T> getCurrentFutureContainer() {
            synchronized (this) {
                FutureContainer<T> container = new FutureContainer<>();
                if (delegate != null) {
                    container.delegate = delegate;
                    return container;
                }

                if (scheduleDelegate != null) {
                    container.scheduleDelegate = scheduleDelegate;
                    return container;
                }

                return container;
            }
        }

        /**
         * With neither future set, cancel and isCancelled report true and isDone reports false.
         * Cancelling during the delay cancels the schedule, so the block is never submitted.
         */
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            Future currentFuture = getCurrentFuture();

            if (currentFuture == null) {
                return true;
            }

            return currentFuture.cancel(mayInterruptIfRunning);
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            FutureContainer<T> container = getCurrentFutureContainer();
            Future<T> tmpDelegate = container.delegate;
            ScheduledFuture<Future<T>> tmpScheduleDelegate = container.scheduleDelegate;


            if (tmpDelegate != null) {
                return tmpDelegate.get();
            }

            if (tmpScheduleDelegate != null) {
                // Waits first for the delay to elapse, then for the task itself.
                return tmpScheduleDelegate.get().get();
            }

            return null;
        }

        @Override
        public T get(long timeout, @NotNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            FutureContainer<T> container = getCurrentFutureContainer();
            Future<T> tmpDelegate = container.delegate;
            ScheduledFuture<Future<T>> tmpScheduleDelegate = container.scheduleDelegate;


            if (tmpDelegate != null) {
                return tmpDelegate.get(timeout, unit);
            }

            if (tmpScheduleDelegate != null) {
                // Time spent waiting on the schedule is taken from the timeout. For example, with
                // 500 ms given and the schedule resolving after 320 ms, 180 ms are left for the
                // task.
                long start = System.currentTimeMillis();
                //获取ScheduledFuture<Future<T>>的消耗时间
                //noinspection RedundantTypeArguments
                Future<T> future = tmpScheduleDelegate.<Future<T>>get(timeout, unit);
                long spend = System.currentTimeMillis() - start;
                // toMillis truncates, so a timeout below one millisecond leaves none for the task.
                long leftTimeout = unit.toMillis(timeout) - spend;

                if (leftTimeout > 0) {
                    return future.get(leftTimeout, TimeUnit.MILLISECONDS);
                } else {
                    // With no time left, the result is returned only if the task is already done;
                    // otherwise a TimeoutException is thrown.
                    return future.get(0, TimeUnit.NANOSECONDS);
                }
            }

            // With neither future set, this returns null without waiting.
            return null;
        }

        @Override
        public boolean isCancelled() {
            Future currentFuture = getCurrentFuture();

            if (currentFuture == null) {
                return true;
            }

            return currentFuture.isCancelled();
        }

        @Override
        public boolean isDone() {
            Future currentFuture = getCurrentFuture();

            if (currentFuture == null) {
                return false;
            }


            return currentFuture.isDone();
        }

        public void setDelegate(Future<T> delegate) {
            synchronized (this) {
                this.delegate = delegate;
                this.scheduleDelegate = null;
            }
        }

        public void setScheduleDelegate(ScheduledFuture<Future<T>> scheduleDelegate) {
            synchronized (this) {
                if (this.delegate == null) {
                    this.scheduleDelegate = scheduleDelegate;
                }
            }
        }

        private static class FutureContainer<T> {
            private Future<T> delegate;
            private ScheduledFuture<Future<T>> scheduleDelegate;
        }
    }
}

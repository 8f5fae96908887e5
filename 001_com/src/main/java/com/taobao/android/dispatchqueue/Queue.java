package com.taobao.android.dispatchqueue;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A place to run blocks: a serial or concurrent thread queue, or a looper.
 */
public interface Queue {

    /**
     * Runs the block later on this queue; returns this queue.
     */
    Queue async(@NotNull Runnable block);

    /**
     * Runs the block later on this queue.
     */
    <T> Future<T> async(Callable<T> block);

    /**
     * Runs the block on this queue once the delay has elapsed.
     */
    <T> Future<T> async(Callable<T> block, long delay, TimeUnit unit);

    /**
     * Runs the block on this queue and waits for it; returns this queue.
     */
    Queue sync(@NotNull Runnable block);

    /**
     * Runs the block on this queue and waits for its result.
     */
    <T> T sync(Callable<T> block) throws ExecutionException, InterruptedException;

    QueueState getState();

    QueueType getType();

    /**
     * The thread priority (android.os.Process) the queue's blocks run at; a value above
     * THREAD_PRIORITY_LOWEST leaves the thread's priority alone.
     */
    int getPriority();
}

package com.taobao.android.dispatchqueue;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.TimeUnit;

/**
 * Tracks a set of blocks so that one can wait for all of them or be told when all are done.
 */
public interface Group {

    /**
     * Runs the block on the queue as part of the group.
     */
    Group async(@NotNull Queue queue, @NotNull Runnable block);

    /**
     * Runs the block on the queue once every block of the group is done (at once if none is
     * pending).
     */
    Group notify(@NotNull Queue queue, @NotNull Runnable block);

    /**
     * Waits until every block of the group is done or the time is up; returns whether all are done.
     */
    boolean await(long timeout, @NotNull TimeUnit unit) throws InterruptedException;
}

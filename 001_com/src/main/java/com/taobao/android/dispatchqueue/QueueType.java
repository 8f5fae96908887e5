package com.taobao.android.dispatchqueue;

/**
 * How a queue runs its blocks.
 */
public enum QueueType {
    /** One block at a time, in the order given. */
    SERIAL,
    /** Several blocks at once. */
    CONCURRENT
}

package com.taobao.android.dispatchqueue;

/**
 * The state of a queue.
 */
public enum QueueState {
    NORMAL
}

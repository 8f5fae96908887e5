package com.taobao.android.dispatchqueue;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a block at most once, however many times and from however many threads it is asked.
 */
public interface Once {

    /**
     * Runs the block if no block has run through this Once yet; a caller that comes while the
     * first block runs waits for it.
     */
    void run(@NotNull Runnable block);
}

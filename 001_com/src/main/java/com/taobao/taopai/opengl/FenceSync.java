package com.taobao.taopai.opengl;

import java.io.Closeable;

/**
 * A point in one queue's command stream that another queue can wait for.
 */
public abstract class FenceSync implements Closeable {

    protected final DefaultCommandQueue queue;

    protected FenceSync(DefaultCommandQueue queue) {
        this.queue = queue;
    }

    @Override
    public abstract void close();

    /** Makes the given queue wait for the commands before the fence. */
    abstract void enqueueTo(DefaultCommandQueue queue);
}

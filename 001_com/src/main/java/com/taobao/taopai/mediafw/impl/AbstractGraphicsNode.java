/*
 * Base for nodes whose work runs on a graphics command queue. Every message is posted to the
 * shared DefaultCommandQueue with the node itself as the target object, and the device is taken
 * from that queue. Unrealizing is also done by posting WHAT_UNREALIZE to the queue, either from
 * close() or from unrealize(), depending on a policy bit.
 */
package com.taobao.taopai.mediafw.impl;

import androidx.annotation.NonNull;

import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.util.ThreadCompat;

import java.io.IOException;

public class AbstractGraphicsNode extends MessageQueueNode {

    public AbstractGraphicsNode(@NonNull MediaNodeHost host, @NonNull DefaultCommandQueue commandQueue) {
        this(host, commandQueue, 0);
    }

    /**
     * policyBitSet is kept as given; only the bit tested in fixCloseOrder is read here.
     */
    public AbstractGraphicsNode(@NonNull MediaNodeHost host, @NonNull DefaultCommandQueue commandQueue, int policyBitSet) {
        super(host);
        this.policyBitSet = policyBitSet;
        this.commandQueue = commandQueue;
        this.device = commandQueue.getDevice();
    }

    private final int policyBitSet;

    protected final GraphicsDevice device;

    protected final DefaultCommandQueue commandQueue;

    // policy bit: unrealize on the command queue instead of on close
    private boolean fixCloseOrder() {
        return 0 != (this.policyBitSet & 0x40000000);
    }

    @Override
    public void close() throws IOException {
        // Between close() and unrealize(), only one of them posts WHAT_UNREALIZE, and the same bit
        // decides which, so a node that receives both calls posts it once.
        if (!fixCloseOrder()) {
            this.commandQueue.postMessage(WHAT_UNREALIZE, this);
        }
    }

    protected void ensureCommandQueueThread() {
        ThreadCompat.threadGuard(this.commandQueue.getHandler());
    }

    @Override
    final void postMessage(int what, int arg1, int arg2, Object object) {
        // The object slot of the queued message always carries this node, so callers cannot attach
        // their own payload.
        if (null != object) {
            throw new IllegalArgumentException("object message is not supported");
        }
        this.commandQueue.postMessage(what, arg1, arg2, this);
    }

    @Override
    void postMessageIfNotQueue(int what) {
        if (!this.commandQueue.hasMessage(what)) {
            this.commandQueue.postMessage(what, this);
        }
    }

    @Override
    protected void requestProgress() {
        super.requestProgress();
    }

    @Override
    public int unrealize() throws Throwable {
        if (fixCloseOrder()) {
            this.commandQueue.postMessage(WHAT_UNREALIZE, this);
            return 1;
        }
        else {
            return super.unrealize();
        }
    }

}

/*
 * Adapts a MediaNode to the pipeline's DefaultNodeHolder, forwarding commands, node messages and
 * the realize, start, stop and unrealize steps to the held node and returning its results. End of
 * stream is delivered as host message 1, with -1 for the whole node or a sink port id. Release
 * closes the node, and failures in close and in the end-of-stream handlers are logged rather than
 * propagated.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.tixel.logging.Log;

import java.io.IOException;

/**
 * This represents a node inside the pipeline.
 */
class DefaultMediaNodeHost<N extends MediaNode> extends DefaultNodeHolder<N>
{
    private static final String TAG = "DefaultMediaNodeHost";

    public DefaultMediaNodeHost(DefaultMediaPipeline pipeline, int id, String name) {
        super(pipeline, id, name);
    }

    @Override
    int sendCommand(int command, int arg1, int arg2)
    {
        return get().sendCommand(command, arg1, arg2);
    }

    @Override
    void release()
    {
        // An IOException from close is logged so release always completes.
        try {
            get().close();
        } catch (IOException e) {
            Log.fe(TAG, "Node(%d, %s) close", e, id, name);
        }
    }

    @Override
    void onNodeMessage(int what, int arg1)
    {
        get().onNodeMessage(what, arg1);
    }

    @Override
    void sendEndOfStream()
    {
        // -1 as the port argument stands for the whole node.
        try {
            get().onHostMessage(1, -1);
        } catch (Exception e) {
            Log.fe(TAG, "Node(%d, %s) sendEndOfStream", e, id, name);
        }
    }

    @Override
    void onSinkPortLinkEndOfStream(int portId)
    {
        // Exceptions from the node are logged and swallowed so the caller is unaffected.
        try {
            get().onHostMessage(1, portId);
        } catch (Exception e) {
            Log.fe(TAG, "Node(%d, %s) onSinkPortLinkEndOfStream", e, id, name);
        }
    }

    @Override
    protected int doRealize() throws Throwable
    {
        return get().realize();
    }

    @Override
    protected int doStop() throws Throwable
    {
        return get().stop();
    }

    @Override
    protected int doStart() throws Throwable
    {
        return get().start();
    }

    @Override
    protected int doUnrealize() throws Throwable
    {
        return get().unrealize();
    }
}

/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

import com.taobao.taopai.exception.CalledFromWrongThreadException;

/**
 * What a node sees of the pipeline that holds it: its id and name, its thread, and the channel
 * for its state changes, progress, errors and end of stream.
 */
public abstract class MediaNodeHost {

    public abstract int getID();

    public abstract String getName();

    public abstract String getLongName();

    public abstract void notifySourcePortEndOfStream(int sourceIndex);

    public abstract void onSinkPortConfigured(int sinkIndex);

    public abstract void onSourcePortConfigured(int sourceIndex);

    public abstract void onStateChanged(MediaNode.State state);

    public abstract void postCallback(Runnable runnable);

    /** Posts a message back to the node on its own thread. */
    public abstract void postMessage(int what, int arg);

    public abstract void sendError(Throwable error, int code);

    public abstract void sendProgress(float progress);

    /** Throws when called from another thread than the node's. */
    public abstract void threadGuard() throws CalledFromWrongThreadException;
}

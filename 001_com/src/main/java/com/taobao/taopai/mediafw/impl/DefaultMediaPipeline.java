/*
 * Runs a graph of media nodes through a start and stop state machine on one Handler thread. Nodes
 * are added with addNode and wired with connect. start and stop set a graph-level target state,
 * then performTransition pushes each node toward EXECUTING or LOADED. Node callbacks (state
 * changed, port configured) re-enter performTransition until every node has settled, and only then
 * does the graph state move to STARTED or STOPPED, which is reported to the client. close asks
 * every node for LOADED and releases the loaded ones; onClosedCallback fires once, after all nodes
 * have been released.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaGraphClient;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaNodeFactory;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineClient;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own Handler.Callback: handleMessage passes each message on to the callback carried
 * in its obj field, so nodes can post work to the pipeline thread through postMessage.
 */
public class DefaultMediaPipeline implements MediaPipeline, MediaGraph, Handler.Callback {
    private static final String TAG = "MediaPipeline";

    /**
     * Graph-level state, separate from each node's MediaNode.State; only the settled states
     * STARTED, STOPPED and DEAD are reported to the client.
     */
    enum State {
        /** all nodes are in loaded state */
        STOPPED,

        /** request target state = EXECUTING */
        STARTING,

        /** all nodes are started */
        STARTED,

        /** request target state = LOADED */
        STOPPING,

        DEAD,
    }

    private final Handler handler;
    private final Tracker tracker;

    /**
     * Kept in insertion order, which is the order every pass visits nodes; entries are removed
     * only by reset.
     */
    private final ArrayList<DefaultNodeHolder<?>> nodes = new ArrayList<>();

    private State state = State.STOPPED;
    private MediaGraphClient graphClient;
    private MediaPipelineClient client;
    /**
     * Holds the latest error; while it is non-null, performTransition refuses to run a STARTING
     * transition, and only reset clears it.
     */
    private MediaPipelineException error;
    /**
     * Reentrancy guard: setTargetState and graphClient.mutate can trigger node callbacks
     * synchronously, and those callbacks would otherwise start a nested transition.
     */
    private boolean inTransition;

    private Runnable onClosedCallback;
    /**
     * Set by close so that doStop disposes the nodes once the graph reaches STOPPED.
     */
    private boolean closeRequested;
    /**
     * Makes sure the closed log and onClosedCallback happen at most once, even though doDispose
     * may run several times.
     */
    private boolean closeNotified;

    public DefaultMediaPipeline(Looper looper) {
        this.handler = new Handler(looper, this);
        this.tracker = TrackerFactory.newTracker();
    }

    /**
     * Releases each loaded holder; if any holder is not loaded yet, the callback waits for a later
     * call. With an empty node list, complete stays true and the callback fires at once.
     */
    private void doDispose() {
        boolean complete = true;
        for (DefaultNodeHolder<?> holder : nodes) {
            if (holder.isLoaded()) {
                holder.release();
            } else {
                complete = false;
            }
        }
        if (complete && !closeNotified) {
            closeNotified = true;
            Log.i(TAG, "closed");

            if (null != onClosedCallback) {
                onClosedCallback.run();
            }
        }
    }

    /**
     * transition graph from executing to idle state
     * add all nodes EXECUTING->IDLE
     */
    private boolean doExecutingToIdle() throws Throwable {
        // Returns true only when no node is executing or moving into or out of EXECUTING. Nodes
        // already on the loaded side are aimed at LOADED, and idle ones are held at IDLE. Example:
        // nodes in LOADED and EXECUTING get targets LOADED and IDLE, and the method returns false.
        boolean complete = true;
        for (DefaultNodeHolder<?> holder : nodes) {
            final MediaNode.State state = holder.getState();
            switch (state) {
                case LOADED:
                case IDLE_TO_LOADED:
                case LOADED_TO_IDLE:
                    holder.setTargetState(MediaNode.State.LOADED);
                    break;

                case IDLE:
                    holder.setTargetState(MediaNode.State.IDLE);
                    break;

                case EXECUTING:
                case EXECUTING_TO_IDLE:
                case IDLE_TO_EXECUTING:
                    complete = false;
                    holder.setTargetState(MediaNode.State.IDLE);
                    break;

                default:
                    Log.fe(TAG, "unexpected node state in EXECUTING_TO_IDLE: (%d, %s) %s",
                           holder.getID(), holder.getName(), state);
                    break;
            }
        }

        return complete;
    }

    /**
     * transition graph from idle state to loaded state
     * all nodes are in LOADED|IDLE state, but some of them can be in mode transition
     * check if all nodes in LOADED state
     */
    private boolean doIdleToLoaded() throws Throwable {
        // Returns true only when every node reports LOADED; any node in IDLE or between IDLE and
        // LOADED is aimed at LOADED again and keeps the result false.
        boolean complete = true;
        for (DefaultNodeHolder<?> holder : nodes) {
            final MediaNode.State state = holder.getState();
            switch (state) {
                case LOADED:
                    break;

                case IDLE_TO_LOADED:
                case LOADED_TO_IDLE:
                case IDLE:
                    complete = false;

                    holder.setTargetState(MediaNode.State.LOADED);
                    break;

                default:
                    Log.fe(TAG, "unexpected node state in IDLE_TO_LOADED: (%d, %s) %s",
                           holder.getID(), holder.getName(), state);
                    break;
            }
        }
        return complete;
    }

    private void doStart() {
        // Repeats because graphClient.mutate may add or connect nodes; the loop stops after a pass
        // in which no holder's setTargetState returns true.
        for (;;) {
            int updated = 0;
            for (DefaultNodeHolder<?> holder : nodes) {
                try {
                    if (holder.setTargetState(MediaNode.State.EXECUTING)) {
                        ++updated;
                    }
                } catch (Throwable ex) {
                    // A node that fails here is reported with source 257 (logged as 0x101), and
                    // the loop goes on with the remaining nodes.
                    onError(holder, ex, 257);
                }
            }

            if (0 == updated) {
                break;
            }

            try {
                // graphClient must be set before start; if it is null, the Throwable is caught and
                // reported with source 1, and the loop ends.
                graphClient.mutate(this, this);
            } catch (Throwable ex) {
                onError(null, ex, 1);
                break;
            }
        }

        // the graph may transition out of the 'starting' state due to errors during Node#set
        // so we need to check state.
        if (isGraphStarted()) {
            onStateChanged(State.STARTED);
        }
    }

    private void doStop() throws Throwable {
        // go to LOADED state
        if (doExecutingToIdle() && doIdleToLoaded()) {
            onStateChanged(State.STOPPED);

            if (closeRequested) {
                doDispose();
            }
        }
    }

    /**
     * Called on each transition, so in STARTING or STARTED the graph client gets a mutate call
     * every time any node callback re-enters performTransition.
     */
    private void doTransition() throws Throwable {
        // the callback (graphClient.mutate) is called before the graph is implicitly modified by connect|setTargetState
        switch (state) {
            case STARTING:
            case STARTED:
                graphClient.mutate(this, this);
                break;

            default:
                break;
        }

        switch (state) {
            case STARTING:
                doStart();
                break;

            case STOPPING:
                doStop();
                break;

            default:
                break;
        }
    }

    /**
     * Linear search by id; returns null when no holder matches, and findNode and sendCommand rely
     * on that.
     */
    private DefaultNodeHolder<?> findNodeHolder(int id) {
        ThreadCompat.threadGuard(handler);
        for (DefaultNodeHolder<?> holder : nodes) {
            if (id == holder.id) {
                return holder;
            }
        }
        return null;
    }

    private boolean hasError() {
        return null != error;
    }

    private boolean isGraphStarted() {
        for (DefaultNodeHolder<?> holder : nodes) {
            if (!holder.isStarted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Setting the same state again is a no-op, so the client is not notified twice; STARTING and
     * STOPPING are logged but not reported.
     */
    private void onStateChanged(State nextState) {
        if (state == nextState) {
            return;
        }

        Log.fd(TAG, "state change: %s -> %s", state, nextState);
        state = nextState;

        printMediaGraph();

        switch (state) {
            case STARTED:
            case STOPPED:
            case DEAD:
                if (null != client) {
                    client.onStateTransition(this);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Single entry point for driving transitions. Throwables from doTransition are reported with
     * source 0, and inTransition is always reset afterward because the catch swallows them.
     */
    private void performTransition() {
        if (inTransition) {
            return;
        }

        // an error blocks the start transition
        if (state == State.STARTING && hasError()) {
            return;
        }

        inTransition = true;
        try {
            doTransition();
        } catch (Throwable ex) {
            this.onError(null, ex, 0);
        }
        inTransition = false;
    }

    /**
     * Each link is stored on both of its holders, so the isSource check prints every edge only
     * once, from its source node.
     */
    private void printMediaGraph() {
        Log.v(TAG, "MediaGraph:");
        for (DefaultNodeHolder<?> source : nodes) {
            for (DefaultMediaNodeLink link : source.neighborList) {
                if (link.isSource(source)) {
                    DefaultNodeHolder<?> sink = link.sink;
                    Log.fv(TAG, "  Node(%d, %s) Port %d -> Node(%d, %s) Port %d",
                        source.getID(), source.getName(), link.sourceIndex,
                        sink.getID(), sink.getName(), link.sinkIndex
                    );
                }
            }
        }
    }

    /**
     * Any node state change may complete a pending graph transition, so the whole transition is
     * re-evaluated.
     */
    void onNodeStateChanged(DefaultNodeHolder<?> holder) {
        ThreadCompat.threadGuard(handler);
        this.performTransition();
    }

    void onSourcePortConfigured(DefaultNodeHolder<?> holder, int portIndex) {
        ThreadCompat.threadGuard(handler);
        this.performTransition();
    }

    void onSinkPortConfigured(DefaultNodeHolder<?> holder, int portIndex) {
        ThreadCompat.threadGuard(handler);
        // Configuring a sink port can happen inside an ongoing transition, such as during connect
        // or setTargetState; in that case the outer transition already handles it.
        if (inTransition) {
            // we are under known consumer port's configuration
        } else {
            performTransition();
        }
    }

    /**
     * End of stream on a source port is forwarded to the client only; it does not change the graph
     * state.
     */
    void onSourcePortEndOfStream(DefaultNodeHolder<?> holder, int portIndex) {
        ThreadCompat.threadGuard(handler);
        if (null != client) {
            client.onNodeComplete(this, holder, portIndex);
        }
    }

    /**
     * Overwrites any earlier error. Without a holder, nodeId becomes -1 and nodeName becomes
     * empty. The graph state is not changed here; the stored error only blocks later start
     * transitions.
     */
    void onError(DefaultNodeHolder<?> holder, Throwable ex, int source) {
        ThreadCompat.threadGuard(handler);

        error = new MediaPipelineException(ex);

        // fill node info into error obj
        error.nodeId = null != holder ? holder.getID() : -1;
        error.nodeName = null != holder ? holder.getName() : "";
        error.source = source;

        String msg = String.format(Locale.ROOT, "Node(%d, %s) onError source=0x%x",
            error.nodeId, error.nodeName, source
        );
        Log.fe(TAG, ex, msg);

        // callback to user
        if (null != client) {
            client.onError(this, error);
        }

        tracker.sendError(0, ex, msg, null);
    }

    void onProgress(DefaultNodeHolder<?> holder, float percent) {
        ThreadCompat.threadGuard(handler);
        if (null != client) {
            client.onNodeProgress(this, holder, percent);
        }
    }

    /**
     * The callback goes in obj, and handleMessage calls it back on the pipeline thread.
     */
    void postMessage(int type, int arg0, int arg1, Handler.Callback callback) {
        handler.obtainMessage(type, arg0, arg1, callback).sendToTarget();
    }

    void postCallback(Runnable action, Object token) {
        ThreadCompat.post(handler, action, token);
    }

    Looper getWorkerLooper() {
        return handler.getLooper();
    }

    Thread getPipelineThread() {
        return handler.getLooper().getThread();
    }

    @Override
    public <N extends MediaNode> Supplier<N> addNode(int id, String name, MediaNodeFactory<N> factory) throws Throwable {
        ThreadCompat.threadGuard(handler);

        DefaultMediaNodeHost<N> holder = new DefaultMediaNodeHost<>(this, id, name);
        N node = factory.newMediaNode(holder);
        holder.setNode(node);

        nodes.add(holder);

        // add new node to existing graph logic
        // the newly added node have to be started even if newly added node does not connect to other node.
        switch (state) {
            case STARTED:
                onStateChanged(State.STARTING);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Moves all nodes to {@link MediaNode.State#LOADED} and releases the nodes that are already loaded,
     * nodes are not removed from the list and can still be got with {@link DefaultMediaNodeHost#get()}.
     */
    @Override
    public void close() {
        // Errors from setTargetState are ignored so that every node gets the LOADED request and
        // doDispose still runs.
        ThreadCompat.threadGuard(handler);

        closeRequested = true;

        for (DefaultNodeHolder<?> holder : nodes) {
            try {
                holder.setTargetState(MediaNode.State.LOADED);
            } catch (Throwable ignore) {
            }
        }

        doDispose();
    }

    @Override
    public void connect(Supplier<?> source, int sourceIndex, Supplier<?> sink, int sinkIndex) {
        DefaultMediaNodeHost<?> sourceHolder = (DefaultMediaNodeHost<?>)source;
        DefaultMediaNodeHost<?> sinkHolder = (DefaultMediaNodeHost<?>)sink;

        ProducerPort sourcePort = sourceHolder.get().getSourcePort(sourceIndex);
        ConsumerPort sinkPort = sinkHolder.get().getSinkPort(sinkIndex);

        sourceHolder.get().setSourcePortLink(sourceIndex, sinkPort);
        sinkHolder.get().setSinkPortLink(sinkIndex, sourcePort);

        // this doubly-linked list is only for state monitoring
        DefaultMediaNodeLink neighbor = new DefaultMediaNodeLink(sourceHolder, sourceIndex, sinkHolder, sinkIndex);
        sourceHolder.addLink(neighbor);
        sinkHolder.addLink(neighbor);
    }

    @Override
    public <N extends MediaNode> boolean isSourceConnected(Supplier<N> node, int index) {
        DefaultMediaNodeHost<?> holder = (DefaultMediaNodeHost<?>)node;

        for (DefaultMediaNodeLink neighbor : holder.neighborList) {
            if (neighbor.isSource(holder) && neighbor.sourceIndex == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    public <N extends MediaNode> Supplier<N> findNode(int id) {
        return (Supplier<N>) findNodeHolder(id);
    }

    @Override
    public int getNodeID(Supplier<?> node) {
        return ((DefaultNodeHolder<?>)node).getID();
    }

    @Override
    public int sendCommand(int id, int command, int arg0, int arg1) {
        DefaultNodeHolder<?> holder = findNodeHolder(id);
        if (null == holder) {
            Log.fw(TAG, "node not found: %d", id);
            return -3;
        }
        return holder.sendCommand(command, arg0, arg1);
    }

    /**
     * Ends streams only at nodes that report isSourceNode; sendEndOfStreamAllNode below signals
     * every node.
     */
    public void sendEndOfStream() {
        ThreadCompat.threadGuard(handler);
        for (DefaultNodeHolder<?> node : nodes) {
            if (node.isSourceNode()) {
                node.sendEndOfStream();
            }
        }
    }

    public void sendEndOfStreamAllNode() {
        ThreadCompat.threadGuard(handler);
        for (DefaultNodeHolder<?> node : nodes) {
            node.sendEndOfStream();
        }
    }

    @Override
    public void start() {
        ThreadCompat.threadGuard(handler);
        state = State.STARTING;
        performTransition();
    }

    @Override
    public void stop() {
        // Otherwise it moves to STOPPING and runs the stop passes, which finish in later node
        // callbacks if nodes are still moving.
        ThreadCompat.threadGuard(handler);

        // do nothing if stopped already. If we perform next step, stop not take effect, onClosedCallback won't be called.
        if (State.STOPPED == state) {
            return;
        }

        state = State.STOPPING;
        performTransition();
    }

    /**
     * Releases and removes all nodes, only if all of them are in loaded state.
     * @return true if reset success, false in other cases.
     */
    public boolean reset() {
        for (DefaultNodeHolder<?> holder : nodes) {
            if (holder.isLoaded() == false) {
                Log.fe(TAG, "Reset blocked: Node(%d, %s): state=%s",
                       holder.id, holder.name, holder.getState()
                );
                return false;
            }
        }

        // the state of finished node is always LOADED
        // even if the graph has failed
        for (DefaultNodeHolder<?> holder : nodes) {
            holder.release();
        }

        nodes.clear();

        error = null;
        return true;
    }

    @Override
    public boolean isStopped() {
        return State.STOPPED == state;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.obj instanceof Handler.Callback) {
            return ((Handler.Callback)message.obj).handleMessage(message);
        }
        return false;
    }

    public void setClient(MediaPipelineClient client) {
        this.client = client;
    }

    public void setGraphClient(MediaGraphClient graphClient) {
        this.graphClient = graphClient;
    }

    /**
     * Runs on the pipeline thread from doDispose, at most once per pipeline.
     */
    public void setOnClosedCallback(Runnable onClosedCallback) {
        this.onClosedCallback = onClosedCallback;
    }
}

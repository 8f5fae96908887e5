/*
 * Base for media nodes whose work runs as messages on a queue that the subclass supplies through
 * postMessage. Requests such as start, stop, realize, unrealize, progress, input, output, end of
 * stream and commands are posted with an event id in the low 16 bits of what, plus an optional
 * port or command variant in the high bits. handleMessage decodes them and calls a dispatch
 * method, which runs an overridable do hook, reports throws with host.sendError and updates the
 * state field. Lifecycle results are then posted to the host and turned into state changes in
 * onNodeMessage. Progress events only run while the state is EXECUTING.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaNodeHost;

/**
 * A media node that runs its lifecycle and data callbacks through a message queue.
 */
abstract class MessageQueueNode
    extends AbstractMediaNode
    implements Handler.Callback
{
    /**
     * A message what holds the event id in the low 16 bits and a variant in the high 16 bits.
     */
    private static final int EVENT_ID_MASK = 0xffff;
    /**
     * Because >> keeps the sign, a variant above 32767 decodes as negative, so port ids and
     * commands must stay within 0 to 32767.
     */
    private static final int EVENT_VARIANT_MASK = 0xffff0000;
    private static final int EVENT_ID_SHIFT = 0;
    private static final int EVENT_VARIANT_SHIFT = 16;

    /**
     * user payload message id.
     */
    private static final int WHAT_START = 1;
    /**
     * Result ids go through host.postMessage to onNodeMessage, while request ids go through
     * handleMessage. Equal values in the two sets, such as WHAT_EOS and WHAT_UNREALIZE_RESULT, are
     * therefore matched in different switches.
     */
    static final int WHAT_START_RESULT = 1;

    private static final int WHAT_STOP = 2;
    static final int WHAT_STOP_RESULT = 2;

    static final int WHAT_UNREALIZE = 5;
    static final int WHAT_UNREALIZE_RESULT = 3;

    private static final int WHAT_REALIZE = 4;
    static final int WHAT_REALIZE_RESULT = 0;

    /**
     * Input and output carry their payload in arg1, arg2 and obj, while the port progress ids put
     * the port id in the variant bits.
     */
    static final int WHAT_INPUT = 6;
    static final int WHAT_OUTPUT = 7;
    private static final int WHAT_EOS = 3;
    private static final int WHAT_PROGRESS = 0;
    private static final int WHAT_SOURCE_PORT_PROGRESS = 8;
    private static final int WHAT_SINK_PORT_PROGRESS = 9;
    private static final int WHAT_COMMAND = 10;

    /**
     * Changed only by the dispatch methods that run from handleMessage, and read there to gate
     * progress events.
     */
    private MediaNode.State state = MediaNode.State.LOADED;

    public MessageQueueNode(MediaNodeHost host)
    {
        super(host);
    }

    abstract void postMessage(int what, int arg1, int arg2, Object object);

    abstract void postMessageIfNotQueue(int what);

    private void postMessage(int what) {
        postMessage(what, 0, 0, null);
    }

    private void dispatchProgress(int arg1, int arg2, Object obj) {
        // Progress that arrives before start or after stop is dropped without a call to
        // doProgress.
        if ( MediaNode.State.EXECUTING != state ) {
            return;
        }

        try {
            doProgress(arg1, arg2, obj);
        } catch (Throwable cause) {
            host.sendError(cause, 261);
        }
    }

    private void dispatchRealize()
    {
        final int what = WHAT_REALIZE_RESULT;
        int arg1;

        try {
            doRealize();

            // The state moves to IDLE only when doRealize returns normally. On failure it stays
            // unchanged, and -1 reaches onRealizeResult, which reports LOADED.
            state = MediaNode.State.IDLE;

            arg1 = 0;
        } catch (Throwable cause) {
            host.sendError(cause, 259);
            arg1 = -1;
        }

        host.postMessage(what, arg1);
    }

    private void dispatchSinkPortLinkEOS(int portId)
    {
        try {
            doSinkPortLinkEndOfStream(portId);
        } catch (Throwable cause) {
            host.sendError(cause, 272);
        }
    }

    private void dispatchSinkPortProgress(int portId) {
        if ( MediaNode.State.EXECUTING != state ) {
            return;
        }

        try {
            doSinkPortProgress(portId);
        } catch (Throwable cause) {
            host.sendError(cause, 265);
        }
    }

    private void dispatchSourcePortProgress(int portId) {
        if ( MediaNode.State.EXECUTING != state ) {
            return;
        }

        try {
            doSourcePortProgress(portId);
        } catch (Throwable cause) {
            host.sendError(cause, 264);
        }
    }

    private void dispatchStart()
    {
        int arg1;

        try {
            doStart();
            // EXECUTING is set only after doStart returns normally, so a failed start leaves
            // progress events gated off.
            state = MediaNode.State.EXECUTING;
            arg1 = 0;
        } catch (Throwable cause) {
            host.sendError(cause, 257);
            arg1 = -1;
        }

        host.postMessage(WHAT_START_RESULT, arg1);
    }

    private void dispatchStop()
    {
        try {
            doStop();
        } catch (Throwable cause) {
            host.sendError(cause, 258);
        }

        // Set even when doStop threw, so a failed stop still leaves the node IDLE and reports
        // success.
        state = MediaNode.State.IDLE;

        host.postMessage(WHAT_STOP_RESULT, 0);
    }

    private void dispatchUnrealize()
    {
        try {
            doUnrealize();
        } catch (Throwable cause) {
            host.sendError(cause, 260);
        }

        // As with stop, the node ends LOADED even if doUnrealize threw.
        state = MediaNode.State.LOADED;

        host.postMessage(WHAT_UNREALIZE_RESULT, 0);
    }

    protected void doSinkPortLinkEndOfStream(int portId) throws Throwable
    {
    }

    protected void doInput(int arg1, int arg2, Object object) throws Throwable {
    }

    protected void doOutput(int arg1, int arg2, Object object) throws Throwable {
    }

    protected void doProgress(int arg1, int arg2, Object object) throws Throwable {
    }

    protected void doRealize() throws Throwable {
    }

    protected void doSourcePortProgress(int portId) throws Throwable {
    }

    protected void doSinkPortProgress(int portId) throws Throwable {
    }

    /**
     * Input and output run in any state, unlike the progress events.
     */
    protected final void dispatchInput(int arg1, int arg2, Object object) {
        try {
            doInput(arg1, arg2, object);
        } catch (Throwable cause) {
            host.sendError(cause, 262);
        }
    }

    protected final void dispatchOutput(int arg1, int arg2, Object object) {
        try {
            doOutput(arg1, arg2, object);
        } catch (Throwable cause) {
            host.sendError(cause, 263);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean handleMessage(Message msg) {
        final int arg1 = msg.arg1;
        final int arg2 = msg.arg2;

        // For example, what 131081, which is 9 + (2 << 16), decodes to event id 9 and variant 2, a
        // sink port progress for port 2.
        final int eventId = (msg.what & EVENT_ID_MASK) >> EVENT_ID_SHIFT;
        final int eventVariant = (msg.what & EVENT_VARIANT_MASK) >> EVENT_VARIANT_SHIFT;

        // Unknown ids fall to default and are ignored, and true is always returned so the message
        // counts as handled.
        switch (eventId)
        {
        case WHAT_PROGRESS:
            dispatchProgress(arg1, arg2, msg.obj);
            break;
        case WHAT_SOURCE_PORT_PROGRESS:
            dispatchSourcePortProgress(eventVariant);
            break;
        case WHAT_SINK_PORT_PROGRESS:
            dispatchSinkPortProgress(eventVariant);
            break;
        case WHAT_START:
            dispatchStart();
            break;
        case WHAT_STOP:
            dispatchStop();
            break;
        case WHAT_REALIZE:
            dispatchRealize();
            break;
        case WHAT_UNREALIZE:
            dispatchUnrealize();
            break;
        case WHAT_INPUT:
            dispatchInput(arg1, arg2, msg.obj);
            break;
        case WHAT_OUTPUT:
            dispatchOutput(arg1, arg2, msg.obj);
            break;
        case WHAT_EOS:
            dispatchSinkPortLinkEOS(arg1);
             break;
        case WHAT_COMMAND:
             // The command number comes from the variant bits, as packed by sendCommand.
             dispatchCommand(eventVariant,arg1,arg2);
             break;
        default:
            break;
        }

        return true;
    }

    /**
     * sends a progress event.
     */
    protected final void notifySinkPortProgress(int portId) {
        // The port id goes into the high 16 bits; for example, port 1 gives 9 + 65536 = 65545.
        postMessageIfNotQueue(WHAT_SINK_PORT_PROGRESS + (portId << EVENT_VARIANT_SHIFT));
    }

    protected final void notifySourcePortProgress(int portId) {
        postMessageIfNotQueue(WHAT_SOURCE_PORT_PROGRESS + (portId << EVENT_VARIANT_SHIFT));
    }

    protected void doStart() throws Throwable {
    }

    protected void doStop() throws Throwable {
    }

    protected void doUnrealize() throws Throwable {
    }

    private void onRealizeResult(int status) {
        // A realize result of 0 means IDLE, and any other value leaves the node LOADED.
        final MediaNode.State state = status == 0 ? MediaNode.State.IDLE : MediaNode.State.LOADED;

        host.onStateChanged(state);
    }

    private void onStartResult(int status) {
        final MediaNode.State state = status == 0 ? MediaNode.State.EXECUTING : MediaNode.State.IDLE;

        host.onStateChanged(state);
    }

    private void onStopResult() {
        host.onStateChanged(MediaNode.State.IDLE);
    }

    private void onUnrealizeResult() {
        host.onStateChanged(MediaNode.State.LOADED);
    }

    @Override
    public void onNodeMessage(int what, int arg) {

        switch (what) {
        case WHAT_REALIZE_RESULT:
            onRealizeResult(arg);
            break;
        case WHAT_START_RESULT:
            onStartResult(arg);
            break;
        case WHAT_STOP_RESULT:
            onStopResult();
            break;
        case WHAT_UNREALIZE_RESULT:
            onUnrealizeResult();
            break;
        }
    }

    @Override
    protected final void onSinkPortLinkEndOfStream(int portId) {
        // End of stream is posted rather than handled directly, so doSinkPortLinkEndOfStream runs
        // from handleMessage like every other event.
        postMessage(WHAT_EOS, portId, 0, null);
    }

    @Override
    public int realize() throws Throwable {
        // A negative result from the hook is returned unchanged and nothing is posted. 1 means the
        // request was queued, and the state change comes later through onNodeMessage.
        final int status = onBeforeRealize();

        if ( status < 0 ) {
            return status;
        }

        postMessage(WHAT_REALIZE);
        return 1;
    }

    protected void requestProgress() {
        requestProgress(0);
    }

    /** {@inheritDoc} */
    @Override
    public final int sendCommand(int cmd, int arg1, int arg2) {
        // Returns 0 at once, and the command runs later in dispatchCommand with cmd taken from the
        // high 16 bits. For example, cmd 3 posts 10 + 196608.
        postMessage(WHAT_COMMAND + (cmd << EVENT_VARIANT_SHIFT), arg1, arg2, null);
        return 0;
    }

    @Override
    public final int start() throws Throwable {
        final int status = onBeforeStart();

        if ( status < 0 ) {
            return status;
        }

        postMessage(WHAT_START);
        return 1;
    }

    @Override
    public final int stop() {
        // Stop has no precheck hook, unlike realize and start.
        postMessage(WHAT_STOP);
        return 1;
    }

    protected final void requestProgress(int arg) {
        // The arg reaches doProgress as arg1; requestProgress() passes 0.
        postMessage(WHAT_PROGRESS, arg, 0, null);
    }

    protected int onBeforeRealize() throws Throwable {
        return 0;
    }

    protected int onBeforeStart() throws Throwable {
        return 0;
    }
}

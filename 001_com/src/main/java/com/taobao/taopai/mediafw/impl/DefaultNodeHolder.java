/*
 * Wraps one media node in a pipeline and drives it from its current lifecycle state toward a
 * requested target state through the subclass hooks doRealize, doStart, doStop and doUnrealize.
 * setTargetState runs performTransition, which repeats performTransitionStep until a step returns
 * the state it was given, so one call can go LOADED, IDLE, EXECUTING. Progress, node messages and
 * source-port end of stream are posted through the pipeline with this holder as the
 * Handler.Callback and handled later in handleMessage. Holders are joined by links in
 * neighborList, and an end of stream on a source port goes to the sink holder of that link, or to
 * the pipeline if the port has no link.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;

abstract class DefaultNodeHolder<N>
	extends MediaNodeHost
	implements Supplier<N>, Handler.Callback
{
	private static final String TAG="MediaFW";

	final int id;
	final String name;

	private final String longName;

	private N node;

	/**
	 * Bits kept both in this holder's status and in each link's status: EOS_RECEIVED means the
	 * producer reported end of stream, and EOS_SENT means it was delivered to the sink node. The
	 * holder's own status only ever gets EOS_RECEIVED, for source ports without a link.
	 */
	static final int STATUS_BIT_EOS_RECEIVED= 0x01;
	static final int STATUS_BIT_EOS_SENT= 0x02;
	private int status;

	/**
	 * The what codes passed to pipeline.postMessage; handleMessage switches on them.
	 */
	private static final int WHAT_NODE_MESSAGE= 0;
	private static final int WHAT_PROGRESS= 1;
	private static final int WHAT_SOURCE_PORT_EOS= 2;

	private final DefaultMediaPipeline pipeline;

	final ArrayList<DefaultMediaNodeLink> neighborList= new ArrayList<DefaultMediaNodeLink>();

	/**
	 * state is the last known node state and targetState the one last requested through
	 * setTargetState; both start at LOADED.
	 */
	private MediaNode.State state= MediaNode.State.LOADED;
	private MediaNode.State targetState= state;

	public DefaultNodeHolder(final DefaultMediaPipeline pipeline, final int id, final String name)
	{
		this.pipeline= pipeline;
		this.id= id;
		this.name= name;

		this.longName= name + "#" + id;
	}

	/**
	 * Returns the first linked node, upstream or downstream, that is LOADED or moving between
	 * LOADED and IDLE, so a start waits until every neighbor is at least realized; null when no
	 * neighbor blocks, including when there are no links.
	 */
	private DefaultNodeHolder<?> findBlockingNeighborBeforeStart()
	{
		for (final DefaultMediaNodeLink link : neighborList) {
			final DefaultNodeHolder<?> neighbor= link.getNeighbor(this);
			switch(neighbor.getState()) {
			case LOADED:
			case LOADED_TO_IDLE:
			case IDLE_TO_LOADED:
				return neighbor;

			default:
				break;
			}
		}

		return null;
	}

	/**
	 * The reverse rule: a neighbor that is executing or moving into or out of EXECUTING keeps this
	 * node from unrealizing.
	 */
	private DefaultNodeHolder<?> findBlockingNeighborBeforeUnrealize()
	{
		for (final DefaultMediaNodeLink link : neighborList) {
			final DefaultNodeHolder<?> neighbor= link.getNeighbor(this);
			switch(neighbor.getState()) {
			case EXECUTING:
			case IDLE_TO_EXECUTING:
			case EXECUTING_TO_IDLE:
				return neighbor;

			default:
				break;
			}
		}

		return null;
	}

	/**
	 * EOS is forwarded only while executing; otherwise the link keeps EOS_RECEIVED without
	 * EOS_SENT and onNodeStart delivers it once the node starts.
	 */
	private void dispatchSinkPortLinkEndOfStream(DefaultMediaNodeLink link)
	{
		if (isStarted()) {
			link.setStatusBit(STATUS_BIT_EOS_SENT);
			onSinkPortLinkEndOfStream(link.sinkIndex);
		}
	}

	/**
	 * Returns the first link with this holder as source on that port index, or null when the port
	 * is not linked.
	 */
	private DefaultMediaNodeLink findSourcePortLink(int sourceIndex)
	{
		for (DefaultMediaNodeLink link : neighborList) {
			if (link.isSource(this) && sourceIndex == link.sourceIndex) {
				return link;
			}
		}

		return null;
	}

	private boolean hasStatusBit(int bit)
	{
		return 0 < (bit & status);
	}

	/**
	 * Each end of stream is forwarded once: a repeat on the same link is dropped. Unlinked ports
	 * share the holder-level EOS_RECEIVED bit, so after the first unlinked port reports, later
	 * reports from any unlinked port are dropped.
	 */
	private void onSourcePortEndOfStream(int sourceIndex)
	{
		DefaultMediaNodeLink link= findSourcePortLink(sourceIndex);
		if (null != link) {
			if (link.hasStatusBit(STATUS_BIT_EOS_RECEIVED)) {
				return;
			}

			link.setStatusBit(STATUS_BIT_EOS_RECEIVED);

			DefaultNodeHolder<?> sink= link.sink;

			Log.fd(TAG, "Node(%d, %s) Port %d: EOS -> Node(%d, %s) Port %d",
				this.getID(), this.getName(), sourceIndex,
				sink.getID(), sink.getName(), link.sinkIndex);

			sink.dispatchSinkPortLinkEndOfStream(link);
		}
		else {
			if (hasStatusBit(STATUS_BIT_EOS_RECEIVED)) {
				return;
			}

			setStatusBit(STATUS_BIT_EOS_RECEIVED);
			Log.fd(TAG, "Node(%d, %s): EOS", getID(), getName());
			pipeline.onSourcePortEndOfStream(this, sourceIndex);
		}
	}

	/**
	 * Hook result codes: 0 means done, 1 means the hook is still running and the node stays in a
	 * transitional state, and anything else is logged as an error and leaves the node LOADED.
	 */
	private MediaNode.State performRealize()
		throws Throwable
	{
		int status= doRealize();

		switch (status) {
		case 0:
			return MediaNode.State.IDLE;

		case 1:
			Log.fd(TAG, "Node(%d, %s) realize: in progress %d", getID(), getName(), status);
			return MediaNode.State.LOADED_TO_IDLE;

		default:
			Log.fe(TAG, "Node(%d, %s) realize: error %d", getID(), getName(), status);
			return MediaNode.State.LOADED;
		}
	}

	/**
	 * When blocked, this returns IDLE, which equals the current state, so the transition loop
	 * stops and the start is attempted on a later setTargetState. On success, onNodeStart flushes
	 * any end of stream that arrived while the node was not executing.
	 */
	private MediaNode.State performStart()
		throws Throwable
	{
		final DefaultNodeHolder<?> neighbor= findBlockingNeighborBeforeStart();
		if (null != neighbor) {
			Log.fd(TAG, "Node(%d, %s) start: blocked by Node(%d, %s) state=%s",
				id, name, neighbor.id, neighbor.name, neighbor.getState());
			return MediaNode.State.IDLE;
		}

		final int status= doStart();
		switch (status) {
		case 0:
			onNodeStart();
			return MediaNode.State.EXECUTING;

		case 1:
			Log.fd(TAG, "Node(%d, %s) start: in progress %d", getID(), getName(), status);
			return MediaNode.State.IDLE_TO_EXECUTING;

		default:
			Log.fe(TAG, "Node(%d, %s) start: error %d", getID(), getName(), status);
			return MediaNode.State.IDLE;
		}
	}

	/**
	 * A stop error is logged but still reports IDLE.
	 */
	private MediaNode.State performStop()
		throws Throwable
	{
		final int status= doStop();

		switch (status) {
		case 0:
			return MediaNode.State.IDLE;

		case 1:
			Log.fd(TAG, "Node(%d, %s) stop: in progress %d", getID(), getName(), status);
			return MediaNode.State.EXECUTING_TO_IDLE;

		default:
			Log.fe(TAG, "Node(%d, %s) stop: error %d", getID(), getName(), status);
			return MediaNode.State.IDLE;
		}
	}

	/**
	 * Works on local copies, and only setTargetState writes the result back. Example with target
	 * EXECUTING from LOADED: realize returns IDLE, start returns EXECUTING, then EXECUTING to
	 * EXECUTING returns the same state and the loop ends. If realize returns LOADED_TO_IDLE, the
	 * next step falls into the default case, returns it unchanged, and the loop stops.
	 */
	private MediaNode.State performTransition()
		throws Throwable
	{
		MediaNode.State state= this.state;
		MediaNode.State targetState= this.targetState;

		for ( ; ; ) {
			final MediaNode.State desiredState= state;
			state= performTransitionStep(state, targetState);
			if ( desiredState == state) {
				break;
			}
		}

		return state;
	}

	/**
	 * Transitional states hit the default case and return unchanged, so no hook runs while one is
	 * still in progress. EXECUTING to LOADED takes two steps: stop first, then unrealize from
	 * IDLE. A target outside LOADED, IDLE and EXECUTING throws IllegalArgumentException.
	 */
	private MediaNode.State performTransitionStep(MediaNode.State currentState, MediaNode.State targetState)
		throws Throwable
	{
		switch (currentState) {
		case LOADED:
			switch (targetState) {
			case EXECUTING:
			case IDLE:
				return performRealize();

			case LOADED:
				return currentState;

			default:
				throw new IllegalArgumentException("invalid target state: " + targetState);
			}

		case IDLE:
			switch(targetState) {
			case LOADED:
				return performUnrealize();

			case EXECUTING:
				return performStart();

			case IDLE:
				return currentState;

			default:
				throw new IllegalArgumentException("invalid target state: " + targetState);
			}

		case EXECUTING:
			switch(targetState) {
			case LOADED:
			case IDLE:
				return performStop();

			case EXECUTING:
				return currentState;

			default:
				throw new IllegalArgumentException("invalid target state: " + targetState);
			}

		default:
			return currentState;
		}
	}

	/**
	 * A blocked unrealize stays IDLE; an error code is logged but the node is still reported
	 * LOADED.
	 */
	private MediaNode.State performUnrealize()
		throws Throwable
	{
		final DefaultNodeHolder<?> neighbor= findBlockingNeighborBeforeUnrealize();

		if (null != neighbor) {
			Log.fd(TAG, "Node(%d, %s) unrealize: blocked by Node(%d, %s) state=%s",
				id, name, neighbor.id, neighbor.name, neighbor.getState());
			return MediaNode.State.IDLE;
		}

		int status= doUnrealize();

		switch (status) {
		case 0:
			return MediaNode.State.LOADED;

		case 1:
			Log.fd(TAG, "Node(%d, %s) unrealize: in progress %d", getID(), getName(), status);
			return MediaNode.State.IDLE_TO_LOADED;

		default:
			Log.fe(TAG, "Node(%d, %s) unrealize: error %d", getID(), getName(), status);
			return MediaNode.State.LOADED;
		}
	}

	private void setStatusBit(int bit)
	{
		status|= bit;
	}

	public void addLink(DefaultMediaNodeLink link)
	{
		this.neighborList.add(link);
	}

	abstract int doRealize()
		throws Throwable;

	abstract int doStart()
		throws Throwable;

	abstract int doStop()
		throws Throwable;

	abstract int doUnrealize()
		throws Throwable;

	@Override
	public final N get()
	{
		return node;
	}

	@Override
	public int getID()
	{
		return id;
	}

	@Override
	public String getLongName()
	{
		return longName;
	}

	@Override
	public String getName()
	{
		// Only this accessor maps a null name to "?"; longName was built from the raw name in the
		// constructor.
		return (null == name) ? "?" : name;
	}

	MediaNode.State getState()
	{
		return state;
	}

	/**
	 * Always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what) {
		case WHAT_NODE_MESSAGE:
			onNodeMessage(msg.arg1, msg.arg2);
			break;

		case WHAT_SOURCE_PORT_EOS:
			onSourcePortEndOfStream(msg.arg1);
			break;

		case WHAT_PROGRESS:
			// The float progress travels in arg1 as its raw bits (see sendProgress) and is
			// restored exactly here.
			pipeline.onProgress(this, Float.intBitsToFloat(msg.arg1));
			break;

		default:
			break;
		}

		return false;
	}

	boolean isLoaded()
	{
		return MediaNode.State.LOADED == state;
	}

	boolean isMutable()
	{
		return MediaNode.State.LOADED == state;
	}

	/**
	 * A holder counts as a source when no link has it as sink, which also holds for a holder with
	 * no links.
	 */
	boolean isSourceNode()
	{
		for (final DefaultMediaNodeLink link : neighborList) {
			if (link.isSink(this)) {
				return false;
			}
		}

		return true;
	}

	boolean isStarted()
	{
		return MediaNode.State.EXECUTING == state;
	}

	@Override
	public void notifySourcePortEndOfStream(int sourceIndex)
	{
		pipeline.postMessage(WHAT_SOURCE_PORT_EOS, sourceIndex, 0, this);
	}

	abstract void onNodeMessage(int arg1, int arg2);

	/**
	 * For every link feeding this node, delivers an end of stream that was received but held back
	 * before the node was executing, and marks it sent so it is delivered only once.
	 */
	private void onNodeStart()
	{
		for (final DefaultMediaNodeLink link : neighborList) {
			if (link.isSink(this)) {
				if (link.hasStatusBit(STATUS_BIT_EOS_RECEIVED) && !link.hasStatusBit(STATUS_BIT_EOS_SENT)) {
					Log.fi(TAG, "Node(%d, %s): sending pending EOS to port %d", getID(), getName(), link.sinkIndex);
					link.setStatusBit(STATUS_BIT_EOS_SENT);
					onSinkPortLinkEndOfStream(link.sinkIndex);
				}
			}
		}
	}


	abstract void onSinkPortLinkEndOfStream(int sinkIndex);

	@Override
	public void onSinkPortConfigured(int sinkIndex) {
		pipeline.onSinkPortConfigured(this, sinkIndex);
	}

	@Override
	public void onSourcePortConfigured(int sourceIndex) {
		pipeline.onSourcePortConfigured(this, sourceIndex);
	}

	/**
	 * Repeated reports of the same state are ignored. Entering EXECUTING here also flushes pending
	 * end of stream, because a start that finished asynchronously never passed through
	 * performStart's success path.
	 */
	@Override
	public void onStateChanged(MediaNode.State state)
	{
		if (this.state == state) {
			return;
		}

		this.state= state;
		Log.fd(TAG, "Node(%d, %s) StateChanged %s", getID(), getName(), state);
		pipeline.onNodeStateChanged(this);

		if (isStarted()) {
			onNodeStart();
		}
	}

	@Override
	public void postCallback(Runnable runnable) {
		pipeline.postCallback(runnable, this);
	}

	@Override
	public void postMessage(int arg1, int arg2)
	{
		pipeline.postMessage(WHAT_NODE_MESSAGE, arg1, arg2, this);
	}

	abstract void release();

	@Override
	public void sendError(Throwable error, int code)
	{
		// The error is not handled in the caller's context; it is posted as a callback to the
		// pipeline.
		pipeline.postCallback(() -> pipeline.onError(DefaultNodeHolder.this, error, code), this);
	}

	@Override
	public void sendProgress(float progress)
	{
		pipeline.postMessage(WHAT_PROGRESS, Float.floatToIntBits(progress), 0, this);
	}

	abstract int sendCommand(int code, int arg1, int arg2);

	abstract void sendEndOfStream();

	void setNode(N node)
	{
		this.node= node;
	}

	/**
	 * Returns whether the state changed. If a hook throws, the exception propagates and this.state
	 * keeps its old value, while targetState has already been updated.
	 */
	public boolean setTargetState(MediaNode.State state)
		throws Throwable
	{
		this.targetState= state;

		MediaNode.State oldState= this.state;
		this.state= performTransition();

		return oldState != this.state;
	}

	@Override
	public void threadGuard()
		throws CalledFromWrongThreadException
	{
		ThreadCompat.threadGuard(pipeline.getPipelineThread());
	}
}

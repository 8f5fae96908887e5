/*
 * Abstract base for media players: subclasses supply duration, playing state, seeking and the
 * target playing/realized state, and report events by calling the protected dispatch methods. Each
 * dispatch method forwards to the one listener registered for that event kind, or does nothing
 * when none is set. Each setter replaces the single listener stored for its kind, so there is no
 * multicast, and passing null stops that event. Size, metadata, completion and priority have inert
 * defaults (zero, false, ignored) that subclasses may override.
 */
package com.taobao.taopai.media;

import androidx.annotation.Nullable;

public abstract class MediaPlayer2 {
	/**
	 * One slot per event kind; the dispatch methods below read these fields and check them for
	 * null on every call.
	 */
	private OnCompletionCallback onCompletionCallback;
	private OnErrorCallback onErrorCallback;
	private OnProgressCalback onProgressCalback;
	private OnSeekCompleteCallback onSeekCompleteCallback;
	private OnStateChangedCallback onStateChangedCallback;

	public abstract int getDuration();

	/**
	 * Reports zero for both width and height unless a subclass overrides these methods, so a zero
	 * size can mean the dimensions are simply not provided.
	 */
	public int getVideoHeight() {
		return 0;
	}

	public int getVideoWidth() {
		return 0;
	}

	public boolean hasMetadata() {
		return false;
	}

	public boolean isCompleted() {
		return false;
	}

	public abstract boolean isPlaying();

	public abstract boolean isTargetPlaying();

	/**
	 * Ignored here; only subclasses that override it give the value any effect.
	 */
	public void setPriority(int priority) {

	}

	public abstract boolean seekTo(int time);

	public abstract void setTargetPlaying(boolean playing);

	public abstract void setTargetRealized(boolean realized);

	protected final void dispatchCompletion() {
		if (null != onCompletionCallback) {
			onCompletionCallback.onCompletion(this);
		}
	}

	/**
	 * Errors that arrive as only a Throwable are reported with what=1 and extra=0, with the
	 * throwable passed along as the cause.
	 */
	protected final void dispatchError(Throwable e) {
		dispatchError(1, 0, e);

	}

	/**
	 * No cause is attached, so the callback receives null for its Throwable parameter.
	 */
	protected final void dispatchError(int what, int extra) {
		dispatchError(what, extra, null);
	}

	protected final void dispatchError(int what, int extra, @Nullable Throwable cause) {
		if (null != onErrorCallback) {
			onErrorCallback.onError(this, what, extra, cause);
		}
	}

	protected final void dispatchProgress(int time) {
		if (null != onProgressCalback) {
			onProgressCalback.onProgress(this, time);
		}
	}

	protected final void dispatchSeekComplete() {
		if (null != onSeekCompleteCallback) {
			onSeekCompleteCallback.onSeekComplete(this);
		}
	}

	/**
	 * Both ints reach the callback in the same order, as its second and third arguments.
	 */
	protected final void dispatchStateChanged(int state, int caps) {
		if (null != onStateChangedCallback) {
			onStateChangedCallback.onStateChanged(this, state, caps);
		}
	}

	public void setOnCompletionCallback(OnCompletionCallback onCompletionCallback) {
		this.onCompletionCallback = onCompletionCallback;
	}

	public void setOnErrorCallback(OnErrorCallback onErrorCallback) {
		this.onErrorCallback = onErrorCallback;
	}

	public void setOnProgressCallback(OnProgressCalback onProgressCalback) {
		this.onProgressCalback = onProgressCalback;
	}

	public void setOnSeekComplete(OnSeekCompleteCallback onSeekCompleteCallback) {
		this.onSeekCompleteCallback = onSeekCompleteCallback;
	}

	public void setOnStateChangedCallback(OnStateChangedCallback onStateChangedCallback) {
		this.onStateChangedCallback = onStateChangedCallback;
	}

	public interface OnErrorCallback {
		void onError(MediaPlayer2 mediaPlayer, int what, int extra, @Nullable Throwable cause);
	}

	public interface OnCompletionCallback {
		void onCompletion(MediaPlayer2 mediaPlayer);
	}

	public interface OnSeekCompleteCallback {
		void onSeekComplete(MediaPlayer2 mediaPlayer);
	}

	public interface OnProgressCalback {
		void onProgress(MediaPlayer2 mediaPlayer, int time);
	}

	public interface OnStateChangedCallback {
		void onStateChanged(MediaPlayer2 mediaPlayer, int oldState, int state);
	}
}

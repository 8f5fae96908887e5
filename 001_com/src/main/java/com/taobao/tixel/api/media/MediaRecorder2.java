/*
 * Abstract base for a recorder that exposes its state as an int code and reports completion,
 * errors, progress and state changes through optional listeners. Subclasses supply getState and
 * close and call the protected dispatch methods. Each setter replaces the single stored listener,
 * and dispatching with no listener set does nothing.
 */
package com.taobao.tixel.api.media;

import java.io.Closeable;

public abstract class MediaRecorder2 implements Closeable {

    /**
     * State codes returned by getState. Their numeric order does not follow the lifecycle:
     * STARTING is 3 while STARTED is 1.
     */
    public static final int STATE_STOPPED = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_STOPPING = 2;
    public static final int STATE_STARTING = 3;

    private OnCompletionCallback onCompletionCallback;
    private OnErrorCallback onErrorCallback;
    /** this is notified when the state of the recorder changes. */
    private OnEventCallback<MediaRecorder2, Void> onStateChangedCallback;
    private OnProgressCallback onProgressCallback;

    public abstract int getState();

    @Override
    public abstract void close();

    protected void dispatchComplete() {
        // Reading the field into a local once means a setter clearing it on another thread,
        // between the null check and the call, cannot cause a NullPointerException.
        final OnCompletionCallback callback = onCompletionCallback;
        if (null != callback) {
            callback.onCompletion(this);
        }
    }

    protected void dispatchError(int why, Throwable cause) {
        final OnErrorCallback callback = onErrorCallback;
        if (null != callback) {
            callback.onError(this, why, cause);
        }
    }

    protected void dispatchProgress(int position) {
        final OnProgressCallback callback = onProgressCallback;
        if (null != callback) {
            callback.onProgress(this, position);
        }
    }

    /**
     * Final, unlike the other dispatch methods, so subclasses cannot change how state changes are
     * delivered. The event payload is always null.
     */
    protected final void dispatchStateChanged() {
        final OnEventCallback<MediaRecorder2, Void> callback = onStateChangedCallback;
        if (null != callback) {
            callback.onEvent(this, null);
        }
    }

    public void setOnCompletionCallback(OnCompletionCallback callback) {
        this.onCompletionCallback = callback;
    }

    public void setOnErrorCallback(OnErrorCallback callback) {
        this.onErrorCallback = callback;
    }

    public void setOnProgressCallback(OnProgressCallback callback) {
        this.onProgressCallback = callback;
    }

    /**
     * Passing null removes the current listener, since dispatchStateChanged skips a null callback.
     */
    public void setOnStateChangedCallback(OnEventCallback<MediaRecorder2, Void> callback) {
        this.onStateChangedCallback = callback;
    }

    public interface OnCompletionCallback {
        void onCompletion(MediaRecorder2 recorder);
    }

    public interface OnErrorCallback {
        void onError(MediaRecorder2 recorder, int why, Throwable cause);
    }

    public interface OnProgressCallback {
        void onProgress(MediaRecorder2 recorder, int position);
    }
}

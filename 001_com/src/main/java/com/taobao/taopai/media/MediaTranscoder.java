/*
 * Runs a native transcoder from a source file to a destination file, tied to a native message
 * queue at construction. The finish result comes back as a Handler message (what 0, result code in
 * arg1), which handleMessage turns into the finished flag and a client callback. Set the source
 * and destination paths, then start; stop and close end the job, and close frees the native handle
 * at most once, with finalize calling it as a fallback.
 */
package com.taobao.taopai.media;

import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.jni.MessageQueue;
import com.taobao.tixel.logging.Log;

import java.io.Closeable;
import java.io.File;

/**
 * Media Transcoder
 *
 */
public class MediaTranscoder implements Closeable, Handler.Callback {
    private static final String TAG = "MediaTranscoder";
    private static final int WHAT_FINISH = 0;

    private final Client client;
    /**
     * Native handle; it becomes zero after close, which then makes further close calls no-ops.
     */
    private long nPtr;
    /**
     * Becomes true when the finish message is handled and is reset to false only by a start that
     * returns 0.
     */
    private boolean finished;

    public MediaTranscoder(MessageQueue messageQueue, Client client) {
		this.client = client;
        this.nPtr = nInitialize(messageQueue.getNativeHandle());
    }

	/**
	 * Called when transcoding finishes.
	 */
	private void onFinish(int ret) {
		// Set before the client call, so isFinished already returns true inside the callback.
		this.finished = true;
		if(null != client) {
			client.onFinish(this,ret);
		}
    }

	@Override
	public void close() {
        if (0 == this.nPtr) {
            return;
        }
        nClose(this.nPtr);
        this.nPtr = 0;
	}

	@Override
	protected void finalize() {
		close();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Exceptions thrown from the client callback are logged rather than propagated, and the
		// message is always reported as handled.
		try {
            switch (msg.what) {
                case WHAT_FINISH:
                    onFinish(msg.arg1);
            }
        } catch(Throwable e) {
            Log.e(TAG,"uncaught exception",e);
        }
        return true;
    }

	public boolean isFinished() {
		return finished;
	}

	public void setDestPath(File path) {
        nSetDestURL(this.nPtr, path.getAbsolutePath());
    }

	public void setSourcePath(File path) {
        nSetSourceURL(this.nPtr, path.getAbsolutePath());
    }

	public int start() {
		int ret = nStart(this.nPtr);
		// Only a 0 return counts as a successful start; any other code leaves the previous
		// finished value in place.
		if( 0 == ret ){
			finished = false;
		}
		return ret;
	}

	public void stop() {
        nStop(this.nPtr);
    }

	public interface Client {
		void onFinish(MediaTranscoder manager, int code);
	}

	private static native void nClose(long ptr);

    private native long nInitialize(long messageQueue);

    private static native void nSetDestURL(long ptr,String url);

    private static native void nSetSourceURL(long ptr,String url);

    private static native int nStart(long ptr);

    private static native void nStop(long ptr);
}

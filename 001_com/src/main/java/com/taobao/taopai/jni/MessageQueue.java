/*
 * Owns a native message queue through the handle nPtr, which the constructor creates and release
 * frees. With a Handler, a posted task attaches the native queue to that handler's thread, and
 * execute may only run there. Without one, execute runs on any thread and isCurrentThread always
 * returns false. finalize frees nothing; it only logs a leak when release was never called.
 */
package com.taobao.taopai.jni;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.tixel.logging.Log;

public class MessageQueue {

    private static final String TAG = "MessageQueue";
    private final Handler handler;
    private long nPtr;

    public MessageQueue() {
        this(null);
    }

    public MessageQueue(@Nullable Handler handler) {
        this.handler = handler;
        this.nPtr = nInitialize();
        // Attachment is posted, so it happens later on the handler's thread, not during
        // construction.
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    nAttachCurrentThread(MessageQueue.this.nPtr);
                }
            });
        }
    }

    public void ensureCurrentThread() {
        // With no handler this always throws, since isCurrentThread then returns false.
        if (!isCurrentThread()) {
            throw new CalledFromWrongThreadException();
        }
    }

    public void execute() throws CalledFromWrongThreadException {
        if (null != this.handler && !isCurrentThread()) {
            throw new CalledFromWrongThreadException();
        }
        nExecute(this.nPtr);
    }

    public void executeUntil(long deadline) {
        nExecuteUntil(this.nPtr, deadline);
    }

    protected void finalize() {
        if (0 != this.nPtr) {
            Log.e(TAG, "LEAK " + this);
        }
    }

    public long getNativeHandle() {
        return this.nPtr;
    }

    public boolean isCurrentThread() {
        if (null == this.handler) {
            return false;
        }
        return this.handler.getLooper() == Looper.myLooper();
    }

    public void release() {
        if (0 == this.nPtr) {
            return;
        }
        if (null == this.handler || this.handler.getLooper() != Looper.myLooper()) {
            nRelease(this.nPtr);
        } else {
            final long ptr = this.nPtr;
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    MessageQueue.nRelease(ptr);
                }
            });
        }
        // Zeroing the handle makes a second release return early and stops finalize from reporting
        // a leak.
        this.nPtr = 0;
    }

    private static native boolean nAttachCurrentThread(long queue);

    private static native void nExecute(long queue);

    private static native void nExecuteUntil(long queue, long deadline);

    private static native long nInitialize();

    private static native void nRelease(long queue);
}

/*
 * Wraps a native I/O handle opened either on an existing file descriptor or on a path, for reading
 * or writing. acquire hands the raw pointer to a single owner and refuses any second one. close
 * releases the native handle and, when one was given, the file descriptor. The finalizer either
 * closes the context or, with the top policy bit set, only reports a leak through the tracker.
 */
package com.taobao.taopai.media.ff;

import android.os.ParcelFileDescriptor;

import com.taobao.taopai.tracking.Tracker;

import java.io.Closeable;
import java.io.IOException;

public class IOContext implements Closeable {
    /**
     * Zero after close; acquire still returns it, so a caller may receive zero.
     */
    private long nPtr;
    private final ParcelFileDescriptor fileDescriptor;
    private final Tracker tracker;
    private final int policyBitSet;
    /**
     * Set only by acquire and never reset, so a second acquire always throws, even after close.
     */
    private Object owner;

    public IOContext(ParcelFileDescriptor fileDescriptor, boolean writable, Tracker tracker, int policyBitSet)
            throws OutOfMemoryError {
        nPtr = nInitializeFileDescriptor(fileDescriptor.getFd(), writable);
        // A zero pointer from the descriptor variant is reported as OutOfMemoryError, whereas the
        // path variant below throws IOException.
        if (0 == nPtr) {
            throw new OutOfMemoryError();
        }
        this.fileDescriptor = fileDescriptor;
        this.tracker = tracker;
        this.policyBitSet = policyBitSet;
    }

    public IOContext(String path, boolean writable, Tracker tracker, int policyBitSet)
            throws IOException {
        nPtr = nInitializePath(path, writable);
        if (0 == nPtr) {
            throw new IOException("failed to open " + path);
        }
        // A path-opened context owns no descriptor, so close skips that step.
        fileDescriptor = null;
        this.policyBitSet = policyBitSet;
        this.tracker = tracker;
    }

    static private native long nInitializeFileDescriptor(int fd, boolean writable);

    static private native long nInitializePath(String path, boolean writable);

    static private native void nClose(long ptr);

    public long acquire(Object owner) {
        if (this.owner != null) {
            throw new IllegalStateException("already owned by " + this.owner);
        }
        this.owner = owner;
        return nPtr;
    }

    @Override
    public void close() {
        if (0 != nPtr) {
            nClose(nPtr);
            nPtr = 0;
        }
        if (fileDescriptor != null) {
            try {
                // A failure while closing the descriptor is ignored so close never throws.
                fileDescriptor.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    protected void finalize() {
        // with the leak-report policy bit set, an unclosed context is reported instead of closed
        if (0 != (policyBitSet & 0x80000000)) {
            if (0 != nPtr) {
                // Sends the error to the tracker but leaves the native handle open.
                tracker.sendError(new RuntimeException("LEAK " + this));
            }
        } else {
            close();
        }
    }
}

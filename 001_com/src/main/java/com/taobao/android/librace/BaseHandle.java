/*
 * Base for wrappers of native objects: it keeps the object's handle and the owning engine pointer,
 * both -1 until set, and treats a wrapper as usable only while both are positive.
 */
package com.taobao.android.librace;

public abstract class BaseHandle {
    protected long mHandle = -1;
    protected long mEngineHandle = -1;

    protected void checkState() {
        if (!isValid()) {
            throw new IllegalStateException("race handler error");
        }
    }

    public long getHandle() {
        return mHandle;
    }

    public void setHandle(long handle) {
        mHandle  =handle;
    }

    public boolean isValid() {
        return (mHandle > 0) && (mEngineHandle > 0);
    }

    /**
     * Garbage collection runs the subclass release, so a wrapper that was never released still
     * frees its native object.
     */
    @Override
    protected void finalize() {

        release();
    }

    public void release() {
        mHandle = -1;
    }
}

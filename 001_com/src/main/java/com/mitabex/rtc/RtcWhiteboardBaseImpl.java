package com.mitabex.rtc;

/**
 * The Java side of a native whiteboard object of the engine. Without the engine's native library
 * no native object is made: the pointer stays 0, which every caller treats as "no native object".
 */
public class RtcWhiteboardBaseImpl {
    /** Guards the native pointer against a concurrent {@link #destroy()}. */
    protected final Object mWhiteBoardLock = new Object();

    /** 1 for an annotation board. */
    protected final int mType;

    /** The engine this board belongs to. */
    protected final long mEnginePtr;

    private long mNativePtr;

    public RtcWhiteboardBaseImpl(int type, long rtcEnginePtr) {
        mType = type;
        mEnginePtr = rtcEnginePtr;
        mNativePtr = 0;
    }

    /** The native object, or 0 when there is none. */
    protected long getNativePtr() {
        return mNativePtr;
    }

    /** True (the caller should stop) when there is no native object. */
    protected boolean checkNativeInvalid() {
        return mNativePtr == 0;
    }

    /** Drops the native object. */
    public void destroy() {
        synchronized (mWhiteBoardLock) {
            mNativePtr = 0;
        }
    }
}

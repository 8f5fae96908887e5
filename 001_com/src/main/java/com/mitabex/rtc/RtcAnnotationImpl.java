/*
 * Wraps one native annotation object behind the annotation API, with the handle, lock and validity
 * check supplied by RtcWhiteboardBaseImpl. The constructor creates a single
 * RtcAnnotationEventListener bridge and registers it with the native object; setEventListener
 * later only swaps the application listener inside that bridge. Each operation logs, checks that
 * the native pointer is non-zero, and passes enum arguments to native code as their integer
 * getValue(). destroy detaches the application listener, destroys the native object under
 * mWhiteBoardLock and then runs the base teardown.
 */
package com.mitabex.rtc;

import android.util.Log;

import com.mitabex.rtc.api.DingRtcWhiteBoardTypes;

import org.webrtc.mozi.Logging;

public class RtcAnnotationImpl extends RtcWhiteboardBaseImpl implements DingRtcEngineAnnotation {
    private static final String TAG = "RtcAnnotationImpl";
    /**
     * Created once and handed to native code in the constructor, so changing the application
     * listener never needs another nativeSetEventListener call.
     */
    private final RtcAnnotationEventListener mWbEventListener;
    protected String mAnnotationId;

    public RtcAnnotationImpl(long rtcEnginePtr, String annotationId){
        super(1, rtcEnginePtr);
        this.mAnnotationId = annotationId;
        mWbEventListener = new RtcAnnotationEventListener(this);
        nativeSetEventListener(getNativePtr(), mWbEventListener);
    }

    /**
     * Always returns 0; it only replaces the target held by the bridge, which stays registered
     * with the native object.
     */
    public int setEventListener(DingRtcEngineAnnotationEventListener eventListener) {
        mWbEventListener.setWbEventListener(eventListener);
        return 0;
    }

    public int setIntOption(DingRtcWhiteBoardTypes.DingRtcWBOption key,
                            int value) {
        Logging.i(TAG, "setIntOption, option: " + key.getValue() + ", param: " + value);
        // The lock is held across the pointer check and the native call, so destroy, which takes
        // the same lock, cannot free the native object between them.
        synchronized (mWhiteBoardLock) {
            if (isNativeValid()) {
                return nativeSetIntOption(getNativePtr(), key.getValue(), value);
            }
        }
        // -1 is returned only when the native pointer is zero; otherwise the native result is
        // passed back unchanged.
        return -1;
    }

    public int setBooleanOption(DingRtcWhiteBoardTypes.DingRtcWBOption key,
                     boolean value) {
        Logging.i(TAG, "setBooleanOption, option: " + key.getValue() + ", param: " + value);
        synchronized (mWhiteBoardLock) {
            if (isNativeValid()) {
                return nativeSetBooleanOption(getNativePtr(), key.getValue(), value);
            }
        }
        // Returns 0 when the native pointer is zero.
        return 0;
    }

    public int setFloatOption(DingRtcWhiteBoardTypes.DingRtcWBOption key,
                     float value) {
        Logging.i(TAG, "setFloatOption, option: " + key.getValue() + ", param: " + value);
        synchronized (mWhiteBoardLock) {
            if (isNativeValid()) {
                return nativeSetFloatOption(getNativePtr(), key.getValue(), value);
            }
        }
        return 0;
    }

    public int setStringOption(DingRtcWhiteBoardTypes.DingRtcWBOption key,
                               String value) {
        Logging.i(TAG, "setStringOption, option: " + key.getValue() + ", param: " + value);
        synchronized (mWhiteBoardLock) {
            if (isNativeValid()) {
                return nativeSetStringOption(getNativePtr(), key.getValue(), value);
            }
        }
        return 0;
    }

    public int clearContents(DingRtcWhiteBoardTypes.DingRtcWBClearParam param) {
        Logging.i(TAG, "clearContents.");
        synchronized (mWhiteBoardLock) {
            if (isNativeValid()) {
                // The clear parameter is flattened: curPage goes through as the currentPage flag
                // and the mode enum as its integer value.
                return nativeClearContents(getNativePtr(), param.curPage, param.mode.getValue());
            }
        }
        return -1;
    }

    public int snapshot(String filePath) {
        Logging.i(TAG, "snapshot.");
        // When the native pointer is zero, nothing is written and 0 is returned.
        if (isNativeValid()){
            return nativeSnapshot(getNativePtr(),filePath);
        }
        return 0;
    }

    public int setAspectSize(int width, int height) {
        Logging.i(TAG, "setAspectSize.");
        if (isNativeValid()){
            // Width and height are passed through as given; no range check is made here.
            return nativeSetAspectSize(getNativePtr(), width, height);
        }
        return 0;
    }

    public int setWindowMirrorMode(DingRtcEngine.DingRtcRenderMirrorMode wbMirrorEnable) {
        Logging.i(TAG, "setWindowMirrorMode.");
        if (isNativeValid()){
            return nativeSetWindowMirrorMode(getNativePtr(), wbMirrorEnable.getValue());
        }
        return 0;
    }

    @Override
    public void destroy() {
        Logging.i(TAG, "destroy.");
        synchronized (mWhiteBoardLock) {
            // Skips the whole teardown, including nativeDestroy and super.destroy, when the base
            // class reports the native object invalid.
            if (checkNativeInvalid()) return;
            // The application listener is detached before the native object is destroyed, so the
            // bridge no longer refers to it afterwards.
            if(mWbEventListener != null) {
                mWbEventListener.setWbEventListener(null);
            }
            nativeDestroy(getNativePtr());
        }
        // Runs after the native object is destroyed and outside the lock.
        super.destroy();
    }

    /**
     * A zero pointer means the native object is absent; every forwarding method here calls this
     * check before using the pointer.
     */
    boolean isNativeValid() {
        if (getNativePtr() == 0) {
            Log.w(TAG, "native ptr null");
            return false;
        }
        return true;
    }

    /**
     * Each native method takes the native pointer explicitly; option arguments are the integer
     * values of DingRtcWBOption.
     */
    native int nativeSetIntOption(long nativeAnnotationPtr, int option, int param);
    native int nativeSetBooleanOption(long nativeAnnotationPtr, int option, boolean param);
    native int nativeSetFloatOption(long nativeAnnotationPtr, int option, float param);
    native int nativeSetStringOption(long nativeAnnotationPtr, int option, String param);
    native int nativeClearContents(long nativeAnnotationPtr, boolean currentPage, int mode);
    native int nativeSnapshot(long nativeAnnotationPtr, String filePath);
    native int nativeSetAspectSize(long nativeAnnotationPtr, int width, int height);
    native int nativeSetWindowMirrorMode(long nativeAnnotationPtr, int mirrorMode);
    native int nativeDestroy(long nativeAnnotationPtr);
    native int nativeSetEventListener(long nativeAnnotationPtr, RtcAnnotationEventListener eventListener);
}

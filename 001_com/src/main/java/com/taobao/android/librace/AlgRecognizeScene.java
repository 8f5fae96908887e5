/*
 * Wraps a native scene-recognition algorithm created from an engine pointer, with a listener that
 * receives result strings. setParams passes the interval, confidence threshold and debug flag to
 * the native object. release() frees it only while both pointers are positive.
 */
package com.taobao.android.librace;

import androidx.annotation.Keep;

public class AlgRecognizeScene extends BaseHandle {
    private CallBackListener mListener;
    public AlgRecognizeScene(long handle, CallBackListener listener) {
        mEngineHandle = handle;
        mListener = listener;
        mHandle = nInit(handle, mListener);
    }
    @Override
    public void release() {
        if(isValid()) {
            nRelease(mHandle);
        }
        super.release();
    }

    private native long nInit(long engineHandle, Object object);
    private native void nRelease(long handle);
    private native void nSetParams(long handle, int minInterval, float minConfidence, int debug);

    public interface CallBackListener {
        @Keep
        void onCallBack(String result);
    }

    public void setParams(int minInterval, float minConfidence, int debug) {
        nSetParams(mHandle, minInterval, minConfidence, debug);
    }
}

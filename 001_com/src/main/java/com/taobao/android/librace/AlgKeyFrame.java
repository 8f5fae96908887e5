/*
 * Wraps a native key-frame algorithm bound to an engine pointer: the constructor creates the
 * native object and hands it the listener, which the native side calls back with a result string
 * and a time. release() frees the native object only while the handle is valid.
 */
package com.taobao.android.librace;

import androidx.annotation.Keep;

public class AlgKeyFrame extends BaseHandle {
    private CallBackListener mListener;
    /**
     * The engine pointer is stored before nInit so that isValid() depends on both pointers once
     * the returned handle is set.
     */
    public AlgKeyFrame(long handle, CallBackListener listener) {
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
    private native void nSetParams(long handle, int minInterval);


    public interface CallBackListener {
        @Keep
        void onCallBack(String result, float time);
    }

    public void setParams(int minInterval) {
        nSetParams(mHandle, minInterval);
    }
}

/*
 * Wraps a native handle as a ResultCodeStringCallback: run forwards the ResultCode and user etag
 * to native code, and the handle is released in finalize or when a new one replaces it.
 */
package com.taobao.messagesdkwrapper.syncsdk.internal;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.syncsdk.model.ResultCode;
import com.taobao.messagesdkwrapper.syncsdk.model.ResultCodeStringCallback;

@Keep
class CallbackResultCodeString implements ResultCodeStringCallback
{
    private long    mNativeObject ;

    /**
     * Releases any handle already held before storing the new one, so replacing a handle does not
     * leave the old one unfreed.
     */
    private void setNativeObject(long nativeObject) {
        if (0L != this.mNativeObject) {
            destroy(this.mNativeObject);
            this.mNativeObject = 0L;
        }
        this.mNativeObject = nativeObject;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (0L != this.mNativeObject) {
            destroy(mNativeObject);
            this.mNativeObject = 0L;
        }
    }

    private native void destroy(long nativeObject);

    private native void run(long nativeObject, ResultCode resultCode, String userEtag);

    @Override
    public void run(ResultCode resultCode, String userEtag) {
        // A zero handle means none is attached or it was already released, so the call is silently
        // dropped.
        if (0L != mNativeObject) {
            run(mNativeObject, resultCode, userEtag);
        }
    }
}

/*
 * Passes rebase results back to native code through a held handle. onData hands over new
 * RebaseData, onError reports a failed rebase, and onSuccess ends the rebase without data. Each
 * public method does nothing while the handle is zero, and finalize releases a nonzero handle and
 * then zeroes it.
 */
package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

@Keep
public class DataCallbackRebaseInfo
{
    private long    mNativeObject ;

    private void setNativeObject(long nativeObject) {
        this.mNativeObject = nativeObject;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Zeroing after destroy means a second pass through this check sees zero and does not
        // release the same handle twice.
        if (this.mNativeObject != 0L) {
            destroy(this.mNativeObject);
            this.mNativeObject = 0L;
        }
    }

    private native void destroy(long nativeObject);

    private native void onData(long nativeObject, RebaseData data);

    private native void onError(long nativeObject, ResultCode resultCode);

    private native void onSuccess(long instance);

    /**
     * 在Rebase成功后调用,传入新的幂等id等信息
     * @param data 传入新的幂等id信息
     */
    public void onData(RebaseData data) {
        if (0L != mNativeObject) {
            onData(mNativeObject, data);
        }
    }

    /**
     * Rebase失败回调
     * @param resultCode
     */
    public void onError(ResultCode resultCode) {
        if (0L != mNativeObject) {
            onError(mNativeObject, resultCode);
        }
    }

    /**
     * 告诉Rebase结束，正常时最好是通过传入RebaseData结束，当需要强制结束时才使用此回调
     */
    public void onSuccess() {
        if (0L != mNativeObject) {
            onSuccess(mNativeObject);
        }
    }

}

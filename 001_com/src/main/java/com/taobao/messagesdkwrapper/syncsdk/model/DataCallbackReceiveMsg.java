/*
 * Lets the message listener tell native code how to go on after a batch. onData says whether to
 * keep receiving, onError reports that the batch failed, and onSuccess confirms receipt. Calls are
 * forwarded through the held handle only while it is nonzero, and finalize releases a nonzero
 * handle once.
 */
package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

@Keep
public class DataCallbackReceiveMsg
{
    private long mNativeObject ;

    private void setNativeObject(long nativeObject) {
        this.mNativeObject = nativeObject;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (this.mNativeObject != 0L) {
            destroy(this.mNativeObject);
            this.mNativeObject = 0L;
        }
    }

    private native void destroy(long nativeObject);

    private native void onData(long nativeObject, boolean isContinue);

    private native void onError(long nativeObject, ResultCode resultCode);

    private native void onSuccess(long nativeObject);

    /**
     * 通知同步sdk是否继续生产消息 true 继续等待下一载消息，false 停止当前请求并缓存消息
     * @param b
     */
    public void onData(Boolean b) {
        // The Boolean is unboxed here, so passing null throws NullPointerException when a handle
        // is attached; with no handle, null is ignored.
        if (0L != mNativeObject) {
            onData(mNativeObject,b);
        }
    }

    /**
     * 当前消息处理失败,sdk会对消息做降级处理
     * @param resultCode
     */
    public void onError(ResultCode resultCode) {
        if (0L != mNativeObject) {
            onError(mNativeObject, resultCode);
        }
    }

    /**
     * 同步延迟实时消息接收成功,sdk会按照新的幂等id进行消息同步
     */
    public void onSuccess() {
        if (0L != mNativeObject) {
            onSuccess(mNativeObject);
        }
    }

}

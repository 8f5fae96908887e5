/*
 * Implements OnsitePayLogAdapter.UploadLogCallback by forwarding each result string, with the long
 * handle fixed at construction, to the native method nativeOnResult. The call is posted through
 * CommonUtils.runOnMainThread instead of being made on the calling thread.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.adapter;

import com.alipay.android.phone.onsitepay.sdk.biz.utils.CommonUtils;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.LogUtils;

class UploadLogCallbackProxy implements OnsitePayLogAdapter.UploadLogCallback {
    private long callbackPtr = 0;

    public UploadLogCallbackProxy(long callbackPtr) {
        this.callbackPtr = callbackPtr;
    }

    @Override
    public void onResult(String s) {
        LogUtils.debug("[JavaCallCpp]", "[onResult] s = " + s);
        CommonUtils.runOnMainThread(()-> {
            nativeOnResult(callbackPtr, s);
        });
    }

    private native void nativeOnResult(long callbackPtr, String s);

}

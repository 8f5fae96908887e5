/*
 * Adapts OnsitePaySecurityAdapter.Callback to native code by keeping the long handle from its
 * constructor and handing each result string, with that handle, to nativeOnResult.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.adapter;

import com.alipay.android.phone.onsitepay.sdk.biz.utils.CommonUtils;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.LogUtils;

class SecurityCallbackProxy implements OnsitePaySecurityAdapter.Callback {

    private long callbackPtr = 0;

    public SecurityCallbackProxy(long callbackPtr) {
        this.callbackPtr = callbackPtr;
    }

    @Override
    public void onResult(String s) {
        LogUtils.debug("[CppCallJava]", "[SecurityCallbackProxy.java] [onResult] s: " + s);
        // The native call is queued through CommonUtils.runOnMainThread rather than made on the
        // calling thread.
        CommonUtils.runOnMainThread(()-> {
            nativeOnResult(callbackPtr, s);
        });
    }

    private native void nativeOnResult(long callbackPtr, String s);
}

/*
 * Bridges results of OnsitePaySystemAdapter's asynchronous file calls, such as "1", "0" or a file
 * listing, to native code. Each result is passed with a stored long handle to nativeOnResult via
 * CommonUtils.runOnMainThread.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.adapter;

import com.alipay.android.phone.onsitepay.sdk.biz.utils.CommonUtils;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.LogUtils;

class SystemCallbackProxy implements OnsitePaySystemAdapter.Callback {
    private long callbackPtr = 0;

    public SystemCallbackProxy(long callbackPtr) {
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

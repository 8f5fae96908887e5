/*
 * Relays a verification result string to native code. The handle given to the constructor is
 * stored, and on each onResult it is passed with the string to the JNI method nativeOnResult
 * through CommonUtils.runOnMainThread.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.adapter;

import com.alipay.android.phone.onsitepay.sdk.biz.utils.CommonUtils;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.LogUtils;

class OnsitePayVIAdapterCallbackProxy implements OnsitePayVIAdapter.Callback{
    private long callbackPtr = 0;

    public OnsitePayVIAdapterCallbackProxy(long callbackPtr) {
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

/*
 * Native hook that OspManager calls once at the end of setBaseContext.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.core;

public class OnsitePayInitManager {
    static {
        System.loadLibrary("OnsitePay");
    }

    public native void setAdapter();
}

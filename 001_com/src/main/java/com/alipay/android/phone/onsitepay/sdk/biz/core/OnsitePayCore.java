/*
 * Declares the native entry points of the on-site pay logic, each taking a string parameter and a
 * callback that the native side can report results through. The static block loads the "OnsitePay"
 * library when the class is first initialized, so calling any of these methods before the library
 * can load throws instead of running.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.core;

import com.alipay.android.phone.onsitepay.sdk.api.model.OnsitePayCallBack;

public class OnsitePayCore {
    static {
        System.loadLibrary("OnsitePay");
    }

    public static native void generateDynamicId(String param, OnsitePayCallBack callBack);

    public static native void getOnlineDynamicId(String param, OnsitePayCallBack callBack);

    public static native void clearSeed(String param, OnsitePayCallBack callBack);

    public static native void setSeedNeedReInit(String param, OnsitePayCallBack callBack);

    public static native void setSeedNeedUpdate(String param, OnsitePayCallBack callBack);

    public static native void prepareOnsitePay(String param, OnsitePayCallBack callBack);

    public static native void switchPayChannel(String param, OnsitePayCallBack callBack);

    public static native void openOnsitePay(String param, OnsitePayCallBack callBack);

    public static native void closeOnsitePay(String param, OnsitePayCallBack callBack);

    public static native void startPayResultQuery(String param, OnsitePayCallBack callBack);
}

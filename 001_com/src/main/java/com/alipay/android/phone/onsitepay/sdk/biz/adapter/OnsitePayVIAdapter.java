/*
 * Passes verification requests to VIProvider, logging each under the CppCallJava tag; results come
 * back through the Callback, which OnsitePayVIAdapterCallbackProxy implements.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.adapter;

import com.alipay.android.phone.onsitepay.sdk.biz.provider.VIProvider;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.LogUtils;

public class OnsitePayVIAdapter {
    public static final String MSGPreffix = "[OnsitePayVIAdapter.java]";
    public interface Callback {
        void onResult(String task);
    }

    public String getEnvData(String envKey) {
        LogUtils.debug("[CppCallJava]", MSGPreffix + "[getEnvData] str = " + envKey);

        return "";
    }

    public void unifiedStartByVerifyId(String verifyId, String verifyData, String bizData, final Callback callback) {
        LogUtils.debug("[CppCallJava]", MSGPreffix +"[unifiedStartByVerifyId] verifyId = " + verifyId + " ,verifyData = " + verifyData + " ,extParams = " + bizData);

        // The four arguments are handed to VIProvider unchanged; this method returns nothing, so
        // any result reaches the caller only through callback.
        VIProvider.unifiedStartByVerifyId(verifyId, verifyData, bizData, callback);
    }

}

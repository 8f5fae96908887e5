/*
 * Wraps the security provider held by OspManager, plus ConvertUtils, for string crypto calls. Each
 * method calls the underlying routine first, logs under the CppCallJava tag, then returns the
 * routine's result unchanged. The Callback interface is the one SecurityCallbackProxy implements
 * to pass a single string result on to native code.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.adapter;

import com.alipay.android.phone.onsitepay.sdk.biz.manager.OspManager;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.ConvertUtils;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.LogUtils;

public class OnsitePaySecurityAdapter {
    public static final String MSGPreffix = "[OnsitePaySecurityAdapter.java]";
    public interface Callback {
        void onResult(String task);
    }

    public String envelopeDecrypt(String cipherData, String sessionKey, String sessionIV) {
        String plainData = OspManager.get().getSecurityProvider().envelopeDecrypt(cipherData, sessionKey, sessionIV);
        // Only the ciphertext is logged; the session key, IV and plaintext stay out of the log.
        LogUtils.debug("[CppCallJava]", MSGPreffix + "[envelopeDecrypt] cipherText: " + cipherData);
        return plainData;
    }

    public String dynamicEncrypt(String plainData) {
        String cipherData = OspManager.get().getSecurityProvider().dynamicEncrypt(plainData);
        LogUtils.debug("[CppCallJava]", MSGPreffix + "[dynamicEncrypt] "
                + "encryptData: " + cipherData);
        return cipherData;
    }

    public String dynamicDecrypt(String cipherData) {
        String plainData = OspManager.get().getSecurityProvider().dynamicDecrypt(cipherData);
        LogUtils.debug("[CppCallJava]", MSGPreffix + "[dynamicDecrypt] "
                + "cipherText: " + cipherData);
        return plainData;
    }

    public String genOtpCode(String seed, String channelIndex, String interval) {
        String tokenData = OspManager.get().getSecurityProvider().genOtpCode(seed, channelIndex, interval);
        // The seed is left out of the log line; only the channel index and interval appear.
        LogUtils.debug("[CppCallJava]", MSGPreffix + "[genOtpCode] "
                + "channelIndex: " + channelIndex
                + ", interval: " + interval);
        return tokenData;
    }

    public String md5String(String str) {
        // The hash comes from ConvertUtils.md5 rather than the security provider, so this method
        // does not go through OspManager.
        String md5String = ConvertUtils.md5(str);
        LogUtils.debug("[CppCallJava]", MSGPreffix + "[md5String] "
                + "str: " + str
                + ", md5: " + md5String);
        return md5String;
    }

}

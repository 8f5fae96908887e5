/*
 * Declares one-time-password generation from a masked random value, a dynamic key, a server time
 * in milliseconds and an interval; the common forms also take an HMAC code and an output length.
 */
package com.ant.blueshield.stx;

import com.ant.blueshield.framework.IModule;

public interface ISafeOtpModule extends IModule {

    public String getOtpSM3(String maskRand, String dynKey, long serverTimestampMs, int interval);

    public String getOtpCommon(int hmacAlgo, String maskRand, String dynKey, long serverTimestampMs, int interval, int len);

    public String getOtpCommonWithSecret(int hmacAlgo, byte[] maskRand, String dynKey, long serverTimestampMs, int interval, int len);


    /**
     * Values for hmacAlgo; getOtpSM3 takes no such code.
     */
    public static final int SAFE_OTP_ALGO_HMAC_SM3 = 0;
    public static final int SAFE_OTP_ALGO_HMAC_SHA256= 1;
}

/*
 * Declares the one-time-password calls that a trusted module offers, each returning the code as a
 * String. SAFE_OTP_ALGO_* provide the two selectable algorithm values, 0 and 1.
 */
package com.alipay.blueshield;

public interface ISafeOtpModule extends ITrustedModule {
    public static final int SAFE_OTP_ALGO_HMAC_SM3    = 0;
    public static final int SAFE_OTP_ALGO_HMAC_SHA256 = 1;

    public String getOtpCommon(int algo, String mobile, String device, long timeInSeconds,int length,int timeSlice);

    public String getOtpSM3(String owner, String dgst, long timeInSeconds, int length);

    public String getOtpCommonWithSecret(int algo, byte[] secret, String textInfo, long movingfactor, int digits,
                                         int timeStep);
}

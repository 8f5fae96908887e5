/*
 * Adapter for one-time-password generation. The constructor looks up the implementation module
 * once, and each method forwards its arguments unchanged and returns the module's String directly,
 * including whatever it returns when generation fails.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldManager;

public class SafeOtpModule implements ISafeOtpModule {

    private com.ant.blueshield.stx.ISafeOtpModule implModule;

    /**
     * The cast throws ClassCastException if getModule returns a different type; a null module is
     * stored and makes each OTP call throw NullPointerException.
     */
    public SafeOtpModule(BlueShieldManager manager) {
        implModule = (com.ant.blueshield.stx.ISafeOtpModule) manager
                .getModule(com.ant.blueshield.stx.ISafeOtpModule.class);
    }

    @Override
    public String getOtpCommon(int algo, String mobile, String device, long timeInSeconds,
                               int length, int timeSlice) {
        // Arguments keep their order: algo, mobile, device, timeInSeconds, length and then
        // timeSlice, exactly as ISafeOtpModule declares them.
        return implModule.getOtpCommon(algo, mobile, device, timeInSeconds, length, timeSlice);
    }

    @Override
    public String getOtpSM3(String owner, String dgst, long timeInSeconds, int length) {
        return implModule.getOtpSM3(owner, dgst, timeInSeconds, length);
    }

    @Override
    public String getOtpCommonWithSecret(int algo, byte[] secret, String textInfo, long movingfactor,
                                         int digits, int timeStep) {
        return implModule.getOtpCommonWithSecret(algo, secret, textInfo, movingfactor, digits, timeStep);
    }
}

/*
 * Thin static wrappers that look up the safe-token component through the SecurityGuardManager for
 * the given Context on each call, then forward OTP generation or token saving to it. The AuthCode
 * variants first read SecurityGuardInit.getAuthCode() and pass it as an extra argument. Each
 * wrapper catches SecException only to log its error code under the "inside" tag, then rethrows
 * the same exception, so callers still see the failure. Other exceptions propagate without being
 * logged.
 */
package com.alipay.android.phone.inside.security.safetoken;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.safetoken.ISafeTokenComponent;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.security.api.SecurityGuardInit;

public class SGSafeTokenUtils {

    public static byte[] getOtp(Context context, String text, int times, String[] keys,
                                byte[][] args) throws Exception {
        try {
            // No component is cached in this class, so each call repeats the manager lookup before
            // asking for the OTP.
            return getSafeTokenComponent(context).getOtp(text, times, keys, args);
        } catch (SecException e) {
            LoggerFactory.getTraceLogger().print("inside", "SGSafeTokenUtils::getOtp > ErrorCode: " + e.getErrorCode());
            throw e;
        }
    }

    public static byte[] getOtpWithAuthCode(Context context, String text, int times, String[] keys,
                                            byte[][] args) throws Exception {
        // The auth code is read before the try block, so an exception from getAuthCode is not
        // caught or logged here.
        String authCode = SecurityGuardInit.getAuthCode();
        try {
            return getSafeTokenComponent(context).getOtp(text, times, keys, args, authCode);
        } catch (SecException e) {
            LoggerFactory.getTraceLogger().print("inside", "SGSafeTokenUtils::getOtpWithAuthCode > ErrorCode: " + e.getErrorCode());
            throw e;
        }
    }

    /**
     * Callers invoke this inside their try blocks, so a SecException raised during the lookup is
     * logged and rethrown just like one from the component call.
     */
    private static ISafeTokenComponent getSafeTokenComponent(
            Context context) throws Exception {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        return securityGuardManager.getSafeTokenComp();
    }

    public static boolean saveTokenWithAuthCode(Context context, String text1, String text2) throws Exception {
        String authCode = SecurityGuardInit.getAuthCode();
        try {
            // The component's boolean result is returned unchanged. A false result is not logged;
            // only a SecException is.
            return getSafeTokenComponent(context).saveToken(text1, text2, authCode, 0);
        } catch (SecException e) {
            LoggerFactory.getTraceLogger().print("inside", "SGSafeTokenUtils::saveTokenWithAuthCode > ErrorCode: " + e.getErrorCode());
            throw e;
        }
    }

}

/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.encrypt;

import java.security.SecureRandom;

/** Key helpers of the log uploader. */
public final class EncryptUtil {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A fresh random key of the given length (letters and digits) for one network packet. */
    public static String generateNetworkDesKey(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}

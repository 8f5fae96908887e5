package com.alipay.blueshield;

/** Helpers of the trusted terminal modules. */
public final class TrustedTerminalUtils {

    private TrustedTerminalUtils() {
    }

    /** Whether an outcome with this error code is reported: every failure (non-zero) is, success is not. */
    public static boolean shouldSample(int errorCode) {
        return errorCode != 0;
    }
}

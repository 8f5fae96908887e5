/* Stand-in for the verify-identity SDK (com.alipay.mobile.verifyidentity.*). See README. */
package com.alipay.mobile.verifyidentity.log.behavior;

/** Behaviour log of the verify-identity SDK: nothing is logged. */
public class VerifyLogger {

    private static final VerifyLogger INSTANCE = new VerifyLogger();

    public static VerifyLogger getInstance() {
        return INSTANCE;
    }

    /** Takes a sentry log line. */
    public void sentryBehavior(String logs) {
    }

    /** The log fields' separators (",", "|", "^", line breaks) replaced by spaces. */
    public static String handleSymbol(String value) {
        return value == null ? null : value.replaceAll("[,|^\\r\\n]", " ");
    }

    /** Values longer than 256 characters cut to 256. */
    public static String handleValue(String value) {
        return value == null || value.length() <= 256 ? value : value.substring(0, 256);
    }
}

/* Stand-in for the verify-identity SDK (com.alipay.mobile.verifyidentity.*). See README. */
package com.alipay.mobile.verifyidentity.log.behavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Behaviour log of the verify-identity SDK: keeps what it is given. */
public class VerifyLogger {

    private static final VerifyLogger INSTANCE = new VerifyLogger();

    private final List<String> sentryLogs = Collections.synchronizedList(new ArrayList<String>());

    public static VerifyLogger getInstance() {
        return INSTANCE;
    }

    /** Keeps a sentry log line. */
    public void sentryBehavior(String logs) {
        sentryLogs.add(logs);
    }

    public List<String> sentryLogs() {
        synchronized (sentryLogs) {
            return new ArrayList<>(sentryLogs);
        }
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

/* Stand-in for the verify-identity SDK (com.alipay.mobile.verifyidentity.*). See README. */
package com.alipay.mobile.verifyidentity.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The report switches the verify-identity server sends; none arrive here, so a flag is "" unless set. */
public class ReportHelper {

    private static final Map<String, String> FLAGS = new ConcurrentHashMap<>();

    public static String getReportFlag(String key) {
        String v = key == null ? null : FLAGS.get(key);
        return v == null ? "" : v;
    }
}

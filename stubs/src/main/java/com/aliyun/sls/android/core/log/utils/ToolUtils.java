/* Stand-in for the Aliyun log service SDK (com.aliyun.sls.*): no log service is reached; logs added are kept in memory (LogProducerClient.added) and printed to logcat. */
package com.aliyun.sls.android.core.log.utils;

/** String tests. */
public class ToolUtils {
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}

/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.channel.util;

/** The SDK's log level; kept. */
public final class WxLog {
    private static volatile int logLevel;

    public static void initLogLevel(int level) {
        logLevel = level;
    }
}

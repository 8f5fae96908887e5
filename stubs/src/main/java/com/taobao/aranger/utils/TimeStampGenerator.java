/* Stand-in for the ARanger IPC SDK's time stamps (com.taobao.aranger.utils): a unique stamp for each remote instance. */
package com.taobao.aranger.utils;

import java.util.concurrent.atomic.AtomicLong;

public class TimeStampGenerator {
    private static final AtomicLong SEQ = new AtomicLong();

    public static String getTimeStamp() {
        return System.currentTimeMillis() + "_" + SEQ.incrementAndGet();
    }

    public static String getTimeStamp(String processName) {
        return processName + "_" + getTimeStamp();
    }
}

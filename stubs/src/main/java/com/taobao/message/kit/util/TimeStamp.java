/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

/** The current time: the device's (no server time without a server). */
public final class TimeStamp {
    /** Milliseconds since the epoch. */
    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}

/* Stand-in for the message monitor's helpers not in the tree (monitor.helper.*): plain. See README. */
package com.taobao.taobao.message.monitor.helper;

import java.util.Locale;
import java.util.Random;

/**
 * Makes trace ids for a user: the user's hash, the time and a random part, in hex. A plain id has
 * no '_' (ids with '_' mark sub-traces).
 */
public class TraceIdGenerateHelper {
    private static final Random RANDOM = new Random();

    private final String mUserId;

    public TraceIdGenerateHelper(String userId) {
        mUserId = userId == null ? "" : userId;
    }

    public String getTraceId() {
        return String.format(Locale.US, "%08x%011x%04x", mUserId.hashCode(), System.currentTimeMillis(),
                RANDOM.nextInt(0x10000));
    }
}

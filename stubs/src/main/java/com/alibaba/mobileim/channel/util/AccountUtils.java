/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.channel.util;

/** User id helpers. The stand-in's user ids carry no site prefix: none is a group account. */
public final class AccountUtils {
    public static boolean isAliGroupAccount(String userId) {
        return false;
    }

    public static String getShortUserID(String userId) {
        return userId;
    }
}

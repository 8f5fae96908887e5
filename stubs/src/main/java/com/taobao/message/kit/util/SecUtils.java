/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import android.content.Context;

/**
 * Values kept by the security guard. There is no security guard here: the value given is
 * returned as it is (callers pass the default they want).
 */
public final class SecUtils {
    public static String decryptBySecurityGuard(Context context, String value) {
        return value;
    }
}

/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.util;

public class RTErrorUtil {

    public static void reportRTError(String s, Throwable throwable) {
    }

    public static void reportRTError(String s, Object o) {
    }
}

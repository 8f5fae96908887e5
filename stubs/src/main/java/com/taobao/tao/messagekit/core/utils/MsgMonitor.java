/* Stand-in for the message kit (com.taobao.tao.messagekit.*): no server. See README. */
package com.taobao.tao.messagekit.core.utils;

public class MsgMonitor {

    public static void commitCount(String s, String s2, double d) {
    }
}

/* Stand-in for the message kit (com.taobao.tao.messagekit.*): no server. See README. */
package com.taobao.tao.messagekit.core.utils;

public class MsgLog {

    public static void i(String s, String s2) {
    }

    public static void e(String s, String s2) {
    }

    public static void i(String s, String s2, int i) {
    }

    public static void e(String s, Exception exception) {
    }

    public static void d(String s, String s2, int i) {
    }
}

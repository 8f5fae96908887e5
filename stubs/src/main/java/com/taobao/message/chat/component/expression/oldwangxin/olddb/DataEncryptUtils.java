/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

/** Whether old expression databases are encrypted: never here (plain SQLite). */
public final class DataEncryptUtils {
    private static volatile boolean noEncrypt = true;

    public static boolean isEnableEncrypt() {
        return !noEncrypt;
    }

    public static void setNoEncryptFlag() {
        noEncrypt = true;
    }
}

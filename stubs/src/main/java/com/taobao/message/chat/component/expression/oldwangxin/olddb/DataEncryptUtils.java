/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

public class DataEncryptUtils {

    public static boolean isEnableEncrypt() {
        return false;
    }

    public static void setNoEncryptFlag() {
    }
}

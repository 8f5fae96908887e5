/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.ext.wx.utils;

public class WXUtil {

    public static String getMD5Value(String s) {
        return s;
    }
}

/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.ext.wx.log;

import android.database.sqlite.SQLiteException;

public class WxLog {

    public static void e(String s, String s2, NullPointerException nullPointerException) {
    }

    public static void e(String s, String s2, ArrayStoreException arrayStoreException) {
    }

    public static void e(String s, String s2, SQLiteException sQLiteException) {
    }
}

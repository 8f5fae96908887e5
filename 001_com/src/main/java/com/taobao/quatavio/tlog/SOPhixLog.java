/*
 * Writes each message through MJLogUtil.tlogE under the tag "Sophix".
 */
package com.taobao.quatavio.tlog;

import com.taobao.quatavio.utils.MJLogUtil;

public class SOPhixLog {
    private static String TAG = "Sophix";

    public static void log(String msg) {

        MJLogUtil.tlogE(TAG, msg);

    }
}

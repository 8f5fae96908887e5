/*
 * Writes each message through MJLogUtil.tlogE under the fixed tag "HongBaoTLog".
 */
package com.taobao.quatavio.tlog;

import com.taobao.quatavio.utils.MJLogUtil;

public class HongBaoTLog {

    private static final String TAG = "HongBaoTLog";

    public static void log(String msg) {
        MJLogUtil.tlogE(TAG, msg);
    }
}

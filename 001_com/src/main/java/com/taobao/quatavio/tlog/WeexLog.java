/*
 * Writes each message through MJLogUtil.tlogE under the fixed tag "WeexLog".
 */
package com.taobao.quatavio.tlog;

import com.taobao.quatavio.utils.MJLogUtil;

public class WeexLog {

    private static final String TAG = "WeexLog";

    public static void log(String msg) {
        MJLogUtil.tlogE(TAG, msg);
    }
}

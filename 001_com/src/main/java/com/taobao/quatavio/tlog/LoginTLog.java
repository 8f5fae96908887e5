/*
 * Writes each message through MJLogUtil.tlogE under the fixed tag "TLoginLog".
 */
package com.taobao.quatavio.tlog;

import com.taobao.quatavio.utils.MJLogUtil;

public class LoginTLog {

    private static final String TAG = "TLoginLog";

    public static void log(String msg) {
        MJLogUtil.tlogE(TAG, msg);
    }

}

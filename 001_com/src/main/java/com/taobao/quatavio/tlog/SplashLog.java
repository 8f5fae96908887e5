/*
 * Writes each message through MJLogUtil.tlogE under "TLoginLog", the same tag LoginTLog uses.
 */
package com.taobao.quatavio.tlog;

import com.taobao.quatavio.utils.MJLogUtil;

public class SplashLog {

    private static final String TAG = "TLoginLog";

    public static void log(String msg) {
        MJLogUtil.tlogE(TAG, msg);
    }
}

/*
 * Writes each message through MJLogUtil.tlogE under the fixed tag "LocationLog".
 */
package com.taobao.quatavio.tlog;

import com.taobao.quatavio.utils.MJLogUtil;

public class LocationLog {

    private static final String TAG = "LocationLog";

    public static void log(String msg) {
        MJLogUtil.tlogE(TAG, msg);
    }
}

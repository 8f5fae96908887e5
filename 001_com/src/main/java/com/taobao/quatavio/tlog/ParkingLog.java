/*
 * Writes each message through MJLogUtil.tlogE under the tag "ParkingLog".
 */
package com.taobao.quatavio.tlog;

import com.taobao.quatavio.utils.MJLogUtil;

public class ParkingLog {

    private static String TAG = "ParkingLog";

    public static void log(String msg) {
        MJLogUtil.tlogE(TAG, msg);
    }
}

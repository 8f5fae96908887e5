package com.taobao.quatavio.tlog;

import com.taobao.quatavio.utils.MJLogUtil;

public class MTopTLog {

    private static final String TAG = "MTopTLog";

    /**
     * Passes msg to MJLogUtil.tlogE under the tag "MTopTLog".
     */
    public static void log(String msg) {
        MJLogUtil.tlogE(TAG, msg);
    }
}

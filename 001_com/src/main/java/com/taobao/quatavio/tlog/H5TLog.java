package com.taobao.quatavio.tlog;

import com.taobao.quatavio.utils.MJLogUtil;

public class H5TLog {

    private static final String TAG = "H5TLog";

    /**
     * Passes msg to MJLogUtil.tlogE under the tag "H5TLog".
     */
    public static void log(String msg) {
        MJLogUtil.tlogE(TAG, msg);
    }
}

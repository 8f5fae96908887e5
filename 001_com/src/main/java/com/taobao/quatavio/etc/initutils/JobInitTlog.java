/*
 * Sends each job-init message to LogUtil.tlogE under the one fixed TAG.
 */
package com.taobao.quatavio.etc.initutils;

import com.taobao.quatavio.utils.LogUtil;

public class JobInitTlog {
    public static final String TAG = "JobJobInitTlog";

    public static void log(final String msg) {
        LogUtil.tlogE(TAG, msg);
    }
}

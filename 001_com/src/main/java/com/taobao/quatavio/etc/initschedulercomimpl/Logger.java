package com.taobao.quatavio.etc.initschedulercomimpl;

import android.util.Log;

import com.alibaba.android.common.ILogger;

/**
 * The logger that {@link DemoServiceProxy} serves as "common_logger": writes to logcat.
 */
public class Logger implements ILogger {

    @Override
    public void logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void loge(String tag, String msg) {
        Log.e(tag, msg);
    }
}

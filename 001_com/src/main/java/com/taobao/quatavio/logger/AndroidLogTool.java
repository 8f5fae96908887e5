/*
 * Implements LogTool by passing each level's tag and message unchanged to the matching LogUtil
 * method, so d goes to logD and wtf to logWtf; it keeps no state and adds no formatting.
 */
package com.taobao.quatavio.logger;

import com.taobao.quatavio.utils.LogUtil;

public class AndroidLogTool implements LogTool {
    @Override public void d(String tag, String message) {
        LogUtil.logD(tag, message);
    }

    @Override public void e(String tag, String message) {
        LogUtil.logE(tag, message);
    }

    @Override public void w(String tag, String message) {
        LogUtil.logW(tag, message);
    }

    @Override public void i(String tag, String message) {
        LogUtil.logI(tag, message);
    }

    @Override public void v(String tag, String message) {
        LogUtil.logV(tag, message);
    }

    @Override public void wtf(String tag, String message) {
        LogUtil.logWtf(tag, message);
    }
}

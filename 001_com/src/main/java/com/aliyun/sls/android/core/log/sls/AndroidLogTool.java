/*
 * Implements LogTool with empty bodies, so every call, at any level, discards its tag and message
 * and produces no output.
 */
package com.aliyun.sls.android.core.log.sls;

public class AndroidLogTool implements LogTool {
    @Override
    public void d(String tag, String message) {
    }

    @Override
    public void e(String tag, String message) {

    }

    @Override
    public void w(String tag, String message) {

    }

    @Override
    public void i(String tag, String message) {

    }

    @Override
    public void v(String tag, String message) {

    }

    @Override
    public void wtf(String tag, String message) {

    }
}

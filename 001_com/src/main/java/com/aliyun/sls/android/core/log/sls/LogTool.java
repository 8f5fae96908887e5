package com.aliyun.sls.android.core.log.sls;

/**
 * A sink for each log level, taking a tag and a message. An implementation may discard everything,
 * as AndroidLogTool does.
 */
public interface LogTool {
    /**
     * CAUTION : you should check if isLoggable
     */
    void d(String TAG, String message);

    /**
     * CAUTION : you should check if isLoggable
     */
    void e(String TAG, String message);

    /**
     * CAUTION : you should check if isLoggable
     */
    void w(String TAG, String message);
    /**
     * CAUTION : you should check if isLoggable
     */
    void i(String TAG, String message);
    /**
     * CAUTION : you should check if isLoggable
     */
    void v(String TAG, String message);
    /**
     * CAUTION : you should check if isLoggable
     */
    void wtf(String TAG, String message);

}

/*
 * Logging contract with four levels, DEBUG to ERROR numbered 1 to 4, and one tag-and-message
 * method for each level.
 */
package com.alibaba.dingtalk.accs;

public interface Logger {

    int DEBUG = 1;

    int INFO = 2;

    int WARN = 3;

    int ERROR = 4;

    /**
     * 打印调试log
     */
    void d(String tag, String msg);

    /**
     * 打印普通log
     */
    void i(String tag, String msg);

    /**
     * 打印warn级log
     */
    void w(String tag, String msg);

    /**
     * 打印error级log
     */
    void e(String tag, String msg);
}

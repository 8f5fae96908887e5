package com.quanoto.android.mtop.mtopsdk.common.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LogAdapter {
    /**
     * Marks level parameters in source only, so it is not kept at runtime. Levels are distinct
     * powers of two, from V=1 up to N=32.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Definition {}// empty interface define for LogAdapter.Definition

    /**
     * log level 1
     **/
    int V = 0x1;
    /**
     * log level 2
     **/
    int D = 0x2;
    /**
     * log level 4
     **/
    int I = 0x4;
    /**
     * log level 8
     **/
    int W = 0x8;
    /**
     * log level 16
     **/
    int E = 0x10;
    /**
     * log level 32
     **/
    int N = 0x20;

    /**
     * Print log
     *
     * @param level
     * @param tag
     * @param msg
     * @param tr
     */
    void printLog(@LogAdapter.Definition int level, String tag, String msg, Throwable tr);

    void traceLog(String tag, String msg);

    /**
     * get log level
     *
     * @return
     */
    String getLogLevel();
}

/*
 * Logging interface with plain, error-with-throwable and debug levels.
 */
package com.taobao.downloader.adpater;

public interface Logger {
    void log(String tag, String msg);

    void error(String tag,String msg, Throwable throwable);

    void debug(String tag,String msg);
}

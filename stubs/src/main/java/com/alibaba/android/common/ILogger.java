/* Stand-in for the service proxy of the maker's common library (com.alibaba.android.common.*): services the app registers, looked up by key. See README. */
package com.alibaba.android.common;

/** The logger a proxy serves as "common_logger". */
public interface ILogger {

    void logd(String tag, String msg);

    void loge(String tag, String msg);
}

/*
 * Contract for a six-level log sink, where each method takes a tag and a message.
 */
package com.taobao.quatavio.logger;

public interface LogTool {

    void d(String tag, String message);

    void e(String tag, String message);

    void w(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);

    void wtf(String tag, String message);
}

/*
 * Contract for the formatting logger behind Logger: init and getSettings expose its configuration,
 * t yields a printer for a given tag and method count, and the rest print messages, JSON or XML.
 */
package com.taobao.quatavio.logger;

public interface Printer {

    Settings init(String tag);

    Settings getSettings();

    Printer t(String tag, int methodCount);

    void d(String message, Object... args);

    void e(String message, Object... args);

    void e(Throwable throwable, String message, Object... args);

    void w(String message, Object... args);

    void i(String message, Object... args);

    void v(String message, Object... args);

    void wtf(String message, Object... args);

    void json(String json);

    void xml(String xml);

    void clear();

}

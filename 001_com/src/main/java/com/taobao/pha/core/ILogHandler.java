/*
 * Log calls at four levels, each taking a message alone or after an object, plus loggable.
 */
package com.taobao.pha.core;

public interface ILogHandler {
    void logd(String a0);
    void loge(String a0);
    void logi(String a0);
    void logw(String a0);
    void logd(Object a0, String a1);
    void logi(Object a0, String a1);
    void loge(Object a0, String a1);
    void logw(Object a0, String a1);
    boolean loggable();
}

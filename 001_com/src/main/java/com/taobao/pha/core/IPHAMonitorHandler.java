/*
 * A monitor sink: setData takes two strings and a value; commitData takes one string.
 */
package com.taobao.pha.core;

public interface IPHAMonitorHandler {
    void commitData(String a0);
    void setData(String a0, String a1, Object a2);
}

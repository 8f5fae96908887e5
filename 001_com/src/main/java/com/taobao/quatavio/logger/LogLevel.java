/*
 * Two logging levels, FULL and NONE, and no others.
 */
package com.taobao.quatavio.logger;

public enum LogLevel {
    FULL,
    NONE
}

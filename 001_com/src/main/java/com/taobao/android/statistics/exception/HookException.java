/*
 * A Throwable subclass that carries only a message string.
 */
package com.taobao.android.statistics.exception;

public class HookException extends Throwable {

    public HookException(String message) {
        super(message);
    }
}

/* Stand-in for the DinamicX v4 common protocol (com.taobao.android.dxv4common.*). See README. */
package com.taobao.android.dxv4common.exception;

/**
 * A template event could not be run.
 */
public class DXEventException extends RuntimeException {
    public DXEventException(String message) {
        super(message);
    }
}

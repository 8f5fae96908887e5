/* Stand-in for the video SDK's exceptions (com.taobao.tixel.api.exception): an I/O error with the platform's code. See README. */
package com.taobao.tixel.api.exception;

import java.io.IOException;

/**
 * An I/O failure reported by native media code, with its (negative, POSIX-style) result code.
 */
public class PlatformIOException extends IOException {

    public final int code;

    public PlatformIOException(String message, int code) {
        super(message);
        this.code = code;
    }
}

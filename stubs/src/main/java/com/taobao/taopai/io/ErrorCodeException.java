/* Stand-in for the video SDK's I/O errors (com.taobao.taopai.io): an error that carries the code its source reported. See README. */
package com.taobao.taopai.io;

import java.io.IOException;

/**
 * An I/O failure with the error code its source (a downloader, a server) reported.
 */
public class ErrorCodeException extends IOException {

    private final int errorCode;

    public ErrorCodeException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}

package com.taobao.themis.kernel;

public class TMSError extends RuntimeException {
    public TMSError(String message) {
        super(message);
    }

    public TMSError(String message, Throwable cause) {
        super(message, cause);
    }

}

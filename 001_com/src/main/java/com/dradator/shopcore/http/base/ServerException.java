package com.dradator.shopcore.http.base;

/** The server answered, but with a failure status: the status, its message and the raw answer. */
public class ServerException extends RuntimeException {
    public final int code;
    public final String json;

    public ServerException(int code, String message, String json) {
        super(message);
        this.code = code;
        this.json = json;
    }

    public int getCode() {
        return code;
    }

    public String getJson() {
        return json;
    }
}

package com.quanoto.android.net_core.request.ex;

import android.text.TextUtils;

/** A failed request: its code, and whether the server (rather than the client) reported it. */
public class RequestException extends Exception {

    public final String resCode;
    public final boolean isServer;

    public RequestException(String resCode, String message) {
        this(resCode, message, false);
    }

    public RequestException(String resCode, String message, boolean isServer) {
        super(message);
        this.resCode = resCode;
        this.isServer = isServer;
    }

    @Override
    public String getMessage() {
        String msg = super.getMessage();
        return TextUtils.isEmpty(msg) ? "未知错误" : msg;
    }
}

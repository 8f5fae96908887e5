package com.dradator.shopcore.http.base;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * A failed server call as the app shows it: a code and a message. {@link #handleException} sorts
 * any error of a call: a server failure keeps its status and message; an HTTP error, a network
 * failure, a timeout and an unreadable answer each get their own code.
 */
public class ApiException extends Exception {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;
    public static final int HTTP_ERROR = 1004;

    private final int code;
    private final String displayMessage;

    public ApiException(Throwable cause, int code, String displayMessage) {
        super(displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof ServerException) {
            ServerException se = (ServerException) e;
            return new ApiException(e, se.getCode(), se.getMessage());
        }
        if (e instanceof retrofit2.HttpException) {
            return new ApiException(e, HTTP_ERROR, "网络错误(" + ((retrofit2.HttpException) e).code() + ")");
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(e, TIMEOUT_ERROR, "网络连接超时");
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(e, NETWORK_ERROR, "网络连接失败");
        }
        if (e instanceof com.google.gson.JsonParseException || e instanceof org.json.JSONException
                || e instanceof com.alibaba.fastjson.JSONException) {
            return new ApiException(e, PARSE_ERROR, "数据解析错误");
        }
        if (e instanceof IOException) {
            return new ApiException(e, NETWORK_ERROR, "网络错误");
        }
        return new ApiException(e, UNKNOWN, "未知错误");
    }
}

package com.taobao.taopai.business.cloudcompositor.request.asynccall;

import androidx.annotation.Keep;

import com.taobao.taopai.business.request.Response;

import java.io.Serializable;

/**
 * The server's answer to a cloud composition request: the request id to poll with and the error
 * code (empty when accepted).
 */
@Keep
public class AsyncCallResponseModel implements Serializable {
    public String requestId;
    public String errCode;

    /** Typed response wrapper whose payload type is AsyncCallResponseModel. */
    public static class AsyncCallResponse extends Response<AsyncCallResponseModel> {
    }

    @Override
    public String toString() {
        return "AsyncCallResponseModel{requestId='" + requestId + "', errCode='" + errCode + "'}";
    }
}

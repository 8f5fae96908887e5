/*
 * Generic envelope for an HTTP response. It holds a trace id, an error code and message, a success
 * flag, and a typed payload whose type must extend BaseResponseData. Fields are filled and read
 * only through plain setters and getters, and nothing here checks that the success flag, the error
 * code and the payload agree.
 */
package com.alibaba.ailabs.arnavigatorsdk.helpers.http.response;

public class BaseResponseBean<T extends BaseResponseData> {
    private String traceId;
    private int errCode;
    private String errMsg;
    private boolean success;
    private T datas;

    public T getDatas() {
        return datas;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getTraceId() {
        return traceId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setDatas(T datas) {
        this.datas = datas;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}

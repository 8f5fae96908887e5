package com.quanoto.android.net_core.net;

/**
 * The base of every answer a net_core request parses: whether the server says it succeeded, its
 * code and messages, and the raw text it came from (the "meta data").
 */
public class ResponseModel {

    private boolean success;
    /** The server's code for the outcome. */
    private String code;
    /** The business's own message for the code. */
    private String message;
    /** The request's description of the outcome. */
    private String desc;
    /** The server's default message for the code. */
    private String errMessage;
    private String meteData;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public String getMeteData() {
        return meteData;
    }

    public void setMeteData(String meteData) {
        this.meteData = meteData;
    }
}

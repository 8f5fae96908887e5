package com.taobao.messagesdkwrapper.syncsdk.model;

import java.io.Serializable;

/**
 * The outcome of a sync call: a code (0 for success) and the sub-code the server or the native
 * layer gave.
 */
public class ResultCode implements Serializable {

    public int code;

    public int subCode;

    public ResultCode() {
    }

    public ResultCode(int code, int subCode) {
        this.code = code;
        this.subCode = subCode;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "ResultCode{code=" + code + ", subCode=" + subCode + "}";
    }
}

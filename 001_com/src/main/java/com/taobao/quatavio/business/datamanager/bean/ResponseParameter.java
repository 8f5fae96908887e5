/*
 * Carries one request's outcome back to the caller: a string code, a message, a what flag of OK or
 * FAILED, the raw response text and the decoded MtopBaseReturn. MTopCallback fills these in and
 * CallBack hands the object to the caller.
 */
package com.taobao.quatavio.business.datamanager.bean;

import android.text.TextUtils;

import com.taobao.quatavio.business.datamanager.exception.ExceptionCode;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.io.Serializable;

public class ResponseParameter implements Serializable {
    public static int FAILED = 0;
    public static int OK = 1;

    private String code;
    private String msg;
    private int what;
    private String orginData;

    private MtopBaseReturn mtopBaseReturn;

    public String getCode() {
        return code;
    }

    /**
     * An int code is stored as its decimal string, so setCode(200) and setCode("200") give the
     * same getCode().
     */
    public void setCode(int code) {
        this.code = String.valueOf(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        // An empty or null msg falls back to UNKNOWN_ERROR's message when read; the field itself
        // keeps what was set.
        if (TextUtils.isEmpty(msg)) {
            return ExceptionCode.UNKNOWN_ERROR.msg;
        }
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public MtopBaseReturn getMtopBaseReturn() {
        return mtopBaseReturn;
    }

    public void setMtopBaseReturn(MtopBaseReturn mtopBaseReturn) {
        this.mtopBaseReturn = mtopBaseReturn;
    }

    public Class<?> clazzType() {
        return null;
    }

    public boolean process(Object data) {
        return false;
    }

    public String getOrginData() {
        return orginData;
    }

    public void setOrginData(String orginData) {
        this.orginData = orginData;
    }
}

/*
 * Base class for synchronous requests that produce a T. Subclasses implement syncRequest and
 * record the outcome in the three public fields, which callers read through the getters after the
 * call. It also picks a text charset from a response's Content-Type header.
 */
package com.taobao.orange.request;

import anetwork.channel.Response;

import com.taobao.verify.Verifier;

import java.util.List;

/**
 * @Description: 请求实现基类
 */
public abstract class ORequest<T> {
    /**
     * Starts at 8002, and nothing here resets it on success, so a successful request can still
     * report 8002.
     */
    public int mErrorCode = 8002;
    public String mErrorMsg = "";
    public boolean mIsSucess = false;

    public ORequest() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * @Description: 同步请求
     * @Param: []
     * @Return: T
     */
    public abstract T syncRequest();

    /**
     * @Description: 判断mIsSucess
     * @Param: []
     * @Return: boolean
     */
    public boolean isSuccess() {
        return mIsSucess;
    }

    /**
     * @Description: 获取mErrorCode
     * @Param: []
     * @Return: int
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * @Description: 获取mErrorMsg
     * @Param: []
     * @Return: java.lang.String
     */
    public String getErrorMsg() {
        return mErrorMsg;
    }

    /**
     * @Description: 根据响应头Content-Type确定字符集，默认UTF-8
     * @Param: [result]
     * @Return: java.lang.String
     */
    protected static String getContentType(Response result) {
        String ct = null;
        // Looks up the header under its capitalized spelling first, then the lowercase one.
        List<String> list = result.getConnHeadFields().get("Content-Type");
        if (list == null) {
            list = result.getConnHeadFields().get("content-type");
        }
        // Only a header with exactly one value is used; zero or several values fall back to UTF-8.
        if (list != null && list.size() == 1) {
            ct = list.get(0);
        }
        if (ct == null) {
            return "UTF-8";
        } else if (ct.toLowerCase().indexOf("utf-8") >= 0) {
            return "UTF-8";
        } else if (ct.toLowerCase().indexOf("gb2312") >= 0) {
            return "GBK";
        } else if (ct.toLowerCase().indexOf("gbk") >= 0) {
            return "GBK";
        }
        return "UTF-8";
    }
}

package com.ali.money.shield.mssdk.jsbridge;

/**
 * 供H5使用的API
 *
 */
public abstract class JsApiItem {

    public abstract String getApiName();

    /**
     * 调用api
     *
     * @param params param should be json format
     * @return result should be json format
     */
    public abstract String invoke(String params);

}

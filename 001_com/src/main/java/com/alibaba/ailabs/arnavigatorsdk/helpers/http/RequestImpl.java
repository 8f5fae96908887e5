/*
 * Mutable holder for one request's method, URL, body and header map behind the IRequest interface.
 * The constructor fixes the URL, defaults the method to POST, leaves the body null and seeds a
 * JSON Content-Type header, and callers then adjust the request through the setters.
 */
package com.alibaba.ailabs.arnavigatorsdk.helpers.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求的Bean，主要是为了设置request对象
 */
public class RequestImpl implements IRequest {

    private String method;
    private String url;
    private String body;
    /**
     * getHeader hands out this same map, so edits made through the returned map change this
     * request's headers.
     */
    private Map<String, String> header;

    public RequestImpl(String url) {
        this.method = POST;
        this.url = url;
        this.header = new HashMap<>();
        this.body = null;
        // Added through setHeader, so a later setHeader("Content-Type", ...) replaces this
        // default, because a HashMap keeps one value per key.
        setHeader("Content-Type", "application/json");
    }

    /**
     * 获取请求body
     *
     * @return
     */
    @Override
    public String getBody() {
        return body;
    }

    /**
     * 获取hearder参数
     *
     * @return
     */
    @Override
    public Map<String, String> getHeader() {
        return header;
    }

    /**
     * 获取请求的URL
     *
     * @return
     */
    @Override
    public String getUrl() {
        return url;
    }

    /**
     * 设置一个新的body
     *
     * @param body
     */
    @Override
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * 添加一个新的header参数
     *
     * @param key
     * @param value
     */
    @Override
    public void setHeader(String key, String value) {
        header.put(key, value);
    }

    /**
     * 设置修改POST,或者GET 请求的method
     *
     * @param method {@link #GET}, {@link #POST}
     */
    @Override
    public void setMethod(String method) {
        this.method = method;
    }
}

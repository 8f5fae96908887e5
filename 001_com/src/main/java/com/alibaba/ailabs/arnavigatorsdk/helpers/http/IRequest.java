package com.alibaba.ailabs.arnavigatorsdk.helpers.http;

import java.util.Map;

/**
 * 抽象出请求的基本数据集合，内部持有request的所有传递的数据基本对象
 */
public interface IRequest {

    /**
     * These are the uppercase HTTP verb names that setMethod expects. RequestImpl starts every
     * request as POST, so GET must be set explicitly.
     */
    String GET = "GET";
    String POST = "POST";

    /**
     * 获取请求body
     *
     * @return
     */
    String getBody();

    /**
     * 设置一个新的body
     *
     * @param body
     */
    void setBody(String body);

    /**
     * 获取hearder参数
     *
     * @return
     */
    Map<String, String> getHeader();

    /**
     * 添加一个新的header参数
     *
     * @param key
     * @param value
     */
    void setHeader(String key, String value);

    /**
     * 获取请求的URL
     *
     * @return
     */
    String getUrl();

    /**
     * 设置请求的method
     *
     * @param method {@link #GET}, {@link #POST}
     */
    void setMethod(String method);

}

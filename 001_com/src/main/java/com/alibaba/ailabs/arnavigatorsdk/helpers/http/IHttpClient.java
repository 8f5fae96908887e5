package com.alibaba.ailabs.arnavigatorsdk.helpers.http;

import com.alibaba.ailabs.arnavigatorsdk.helpers.OkHttpHelper;

import okhttp3.Response;

/**
 * 定义client能够支持请求的接口
 */
public interface IHttpClient {

    /**
     * 异步get请求
     *
     * @param request  请求bean
     * @param callback 请求结果回调
     */
    void get(IRequest request, OkHttpHelper.ResponseCallback callback);

    /**
     * 异步post请求
     *
     * @param request  请求bean
     * @param callback 请求结果回调
     */
    void post(IRequest request, OkHttpHelper.ResponseCallback callback);

    /**
     * 同步get请求
     * @param request 请求bean
     * @return 返回response的最总结果
     */
    Response getSync(IRequest request);

    /**
     * 同步post请求
     * @param request 请求bean
     * @return 返回response的最总结果
     */
    Response postSync(IRequest request);
}

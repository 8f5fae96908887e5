/*
 * Defines integer result codes: 0 marks a successful client call, -1 to -4 mark network, token,
 * OSS STS token and OSS upload failures, and 800 separately marks success reported by the
 * algorithm side.
 */
package com.alibaba.ailabs.arnavigatorsdk.helpers.http;

public class HttpCode {

    /**
     * 接口调用成功码
     */
    public static int CLIENT_CODE_OK = 0;
    /**
     * 表示网络请求失败
     */
    public static int CLIENT_CODE_NETWORK_ERROR = -1;
    /**
     * token请求失败
     */
    public static int CLIENT_CODE_TOKEN_FAILED = -2;
    /**
     * OSS STS token请求失败
     */
    public static int CLIENT_CODE_OSS_STS_TOKEN_FAILED = -3;
    /**
     * OSS 上传失败
     */
    public static int CLIENT_CODE_OSS_UPLOAD_FAILED = -4;

    /**
     * 算法侧请求成功码
     */
    public static int ALGORITHM_CODE_OK = 800;
}

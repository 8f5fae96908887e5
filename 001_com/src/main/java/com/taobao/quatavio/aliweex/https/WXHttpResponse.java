/*
 * Mutable holder for a response code and its raw byte body.
 */
package com.taobao.quatavio.aliweex.https;

public class WXHttpResponse {
    public int code;
    public byte[] data;
}

/*
 * Groups a request URL, its response and the listener to notify.
 */
package com.taobao.quatavio.aliweex.https;

public class WXHttpTask {
    public String url;
    public WXHttpResponse response;
    public WXRequestListener requestListener;
}

/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.network;

public class SyncRequestClient<T, U> {
    public Object getGuardConfig() { return null; }
    public Object requestAppInfo(com.alibaba.triver.center.AppRequestParams a0) { return null; }
    public Object mParams;
    public Object setRequestInfo(Object a0) { return null; }
    public Object configFailureResponse(byte[] a0) { return null; }
    public Object configSuccessResponse(byte[] a0) { return null; }
}

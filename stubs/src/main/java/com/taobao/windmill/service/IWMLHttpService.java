/* Stand-in for the Windmill mini-app SDK (com.taobao.windmill.*): plain stand-in. See README. */
package com.taobao.windmill.service;

public interface IWMLHttpService {

    public interface OnHttpListener {

    void onHeadersReceived(int a0, java.util.Map<String, java.util.List<String>> a1);
    void onHttpFinish(String a0, byte[] a1);
    void onHttpStart();
    void onHttpResponseProgress(int a0);
}
    void sendRequest(String a0, androidx.collection.ArrayMap a1, Object a2);
}

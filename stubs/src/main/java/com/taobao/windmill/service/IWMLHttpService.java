/* Stand-in for the Windmill mini-app SDK (com.taobao.windmill.*): plain stand-in. See README. */
package com.taobao.windmill.service;

import java.util.List;
import java.util.Map;

/** Sends HTTP requests for mini-apps (the app registers an implementation). */
public interface IWMLHttpService {
    /** Told how a request goes. */
    interface OnHttpListener {
        void onHttpStart();

        void onHeadersReceived(int statusCode, Map<String, List<String>> headers);

        void onHttpResponseProgress(int loaded);

        void onHttpFinish(String url, byte[] data);
    }

    void sendRequest(String url, Map<String, String> headers, OnHttpListener listener);
}

/* Stand-in for the app framework's HTTP adapter (com.quanoto.android.common.net), which the first commit does not hold: requests are fetched by DefaultHttpAdapter through the network SDK stand-in. */
package com.quanoto.android.common.net;

/** Sends a request and tells the listener how it ended. */
public interface IHttpAdapter {
    void sendRequest(Request request, OnHttpListener listener);

    interface OnHttpListener {
        void onHttpFinish(Response response);
    }
}

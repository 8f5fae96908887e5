/* Stand-in for the app framework's HTTP adapter (com.quanoto.android.common.net), which the first commit does not hold: downloads are not made (see README), so every request ends as failed. */
package com.quanoto.android.common.net;

import android.os.Handler;
import android.os.Looper;

/** Fetches nothing: each request is answered, on the main thread, as one that reached no server. */
public class DefaultHttpAdapter implements IHttpAdapter {
    @Override
    public void sendRequest(Request request, final OnHttpListener listener) {
        if (listener == null) {
            return;
        }
        final Response response = new Response();
        response.errorCode = "-1";
        response.errorMsg = "no network: " + (request == null ? null : request.url);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onHttpFinish(response);
            }
        });
    }
}

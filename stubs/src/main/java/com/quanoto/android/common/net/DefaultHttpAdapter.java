/* Stand-in for the app framework's HTTP adapter (com.quanoto.android.common.net), which the first commit does not hold: a request is fetched through the network SDK stand-in (anetwork.channel.degrade.DegradableNetwork). */
package com.quanoto.android.common.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

/**
 * Fetches each request on a background thread with the network SDK's client and answers it on the
 * main thread: the status as errorCode and the body as originalData, or errorCode "-1" when the
 * fetch itself failed (no server reached).
 */
public class DefaultHttpAdapter implements IHttpAdapter {
    @Override
    public void sendRequest(final Request request, final OnHttpListener listener) {
        if (listener == null) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                RequestImpl sent = new RequestImpl(request == null ? null : request.url);
                sent.setMethod(request == null ? null : request.method);
                anetwork.channel.Response answer = new DegradableNetwork(null).syncSend(sent, null);
                final Response response = new Response();
                if (answer.getStatusCode() == DegradableNetwork.NO_NETWORK) {
                    response.errorCode = "-1";
                    response.errorMsg = answer.getDesc() + ": " + (request == null ? null : request.url);
                } else {
                    response.errorCode = String.valueOf(answer.getStatusCode());
                    response.errorMsg = answer.getDesc();
                    response.originalData = answer.getBytedata();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onHttpFinish(response);
                    }
                });
            }
        });
    }
}

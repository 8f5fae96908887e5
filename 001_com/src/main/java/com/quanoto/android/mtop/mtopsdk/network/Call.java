package com.quanoto.android.mtop.mtopsdk.network;

import com.quanoto.android.mtop.mtopsdk.network.domain.Request;

/** One HTTP exchange of the app's mtop network layer. */
public interface Call {

    /** The request this call sends. */
    Request request();

    /** Sends the request; the callback hears the response or the failure. */
    void enqueue(NetworkCallback callback);

    void cancel();

    boolean isCanceled();

    /** Whether a response code tells that there was no network. */
    boolean isNoNetworkError(int responseCode);

    /** Makes the calls for requests. */
    interface Factory {
        Call newCall(Request request);
    }
}

/* Stand-in for the Halo engine's network layer (com.alibaba.android.halo.base.remote): the answer callback. See README. */
package com.alibaba.android.halo.base.remote;

/** Receives the answer of one request: onSuccess when the request came back, onError otherwise. */
public interface RequestCallback {
    void onSuccess(HaloNetworkResponse response);

    void onError(HaloNetworkResponse response);
}

/* Stand-in for the Alipay inside mobile RPC core (com.alipay.inside.android.phone.mrpc.core): the HTTP transport; no gateway is reached from this build, so nothing is sent. */
package com.alipay.inside.android.phone.mrpc.core;

import android.content.Context;

public class HttpManager implements Transport {
    private static HttpManager sInstance;
    private final Context context;

    private HttpManager(Context context) {
        this.context = context;
    }

    public static synchronized HttpManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HttpManager(context);
        }
        return sInstance;
    }
}

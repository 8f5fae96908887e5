/* Stand-in for the Alipay inside mobile RPC core (com.alipay.inside.android.phone.mrpc.core): what an RPC client is configured with. */
package com.alipay.inside.android.phone.mrpc.core;

import android.content.Context;

public interface Config {
    String getAppid();

    Context getApplicationContext();

    Transport getTransport();

    String getUrl();

    RpcParams getRpcParams();

    boolean isGzip();

    boolean isResetCookie();
}

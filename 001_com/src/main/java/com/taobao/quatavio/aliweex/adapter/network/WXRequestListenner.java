/*
 * Callback pair that receives the ANet Response on success and on error.
 */
package com.taobao.quatavio.aliweex.adapter.network;

import anetwork.channel.Response;

public interface WXRequestListenner {
    void onSuccess(Response response);

    void onError(Response response);
}

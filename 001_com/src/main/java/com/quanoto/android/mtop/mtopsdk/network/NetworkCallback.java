/*
 * A Call ends in onResponse with its Response, or onFailure with the exception.
 */
package com.quanoto.android.mtop.mtopsdk.network;

import com.quanoto.android.mtop.mtopsdk.network.domain.Response;

/** Hears how a Call went. */
public interface NetworkCallback {

    void onResponse(Call call, Response response);

    void onFailure(Call call, Exception e);
}

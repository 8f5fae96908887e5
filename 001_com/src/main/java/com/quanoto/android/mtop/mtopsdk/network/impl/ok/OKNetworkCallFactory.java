/*
 * Creates one OKNetworkCallImpl for each mtop Request and gives it the Context passed in at
 * construction; nothing is sent until the call is enqueued.
 */
package com.quanoto.android.mtop.mtopsdk.network.impl.ok;

import android.content.Context;

import com.quanoto.android.mtop.mtopsdk.network.Call;
import com.quanoto.android.mtop.mtopsdk.network.domain.Request;

public class OKNetworkCallFactory implements Call.Factory {
    private Context mContext;

    public OKNetworkCallFactory(Context context){
        this.mContext = context;
    }

    @Override
    public Call newCall(Request arg) {
        return new OKNetworkCallImpl(arg, mContext);
    }
}

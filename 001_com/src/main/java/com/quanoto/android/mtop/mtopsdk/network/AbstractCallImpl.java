package com.quanoto.android.mtop.mtopsdk.network;

import android.content.Context;

import com.quanoto.android.mtop.mtopsdk.network.domain.Request;

/** Base of the Call implementations: holds the request, the app context and the cancel state. */
public abstract class AbstractCallImpl implements Call {

    protected final Request originRequest;
    protected final Context appContext;
    protected volatile boolean canceled;

    protected AbstractCallImpl(Request originRequest, Context appContext) {
        this.originRequest = originRequest;
        this.appContext = appContext;
    }

    @Override
    public Request request() {
        return originRequest;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}

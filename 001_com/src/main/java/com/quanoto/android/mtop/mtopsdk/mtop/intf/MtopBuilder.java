/*
 * Wraps one call of the SDK's builder so it speaks the app's types. The fluent setters return this
 * class, and newApiID and newResponse supply the app's ApiID and MtopResponse, which syncRequest
 * and asyncRequest then cast back. answered reports unsuccessful answers to MtopMonitor, and
 * deliver turns an answer into an app MtopFinishEvent for MtopFinishListener targets while leaving
 * any other listener to the SDK.
 */
package com.quanoto.android.mtop.mtopsdk.mtop.intf;

import com.quanoto.android.mtop.mtopsdk.mtop.common.ApiID;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopListener;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MethodEnum;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopRequest;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.stat.MtopMonitor;

/**
 * One call of the app's mtop client being set up: the SDK's builder answering into the app's
 * types and delivering to the app's MtopCallback listeners. A call that fails is committed to
 * MtopMonitor.
 */
public class MtopBuilder extends mtopsdk.mtop.intf.MtopBuilder {

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public MtopBuilder(Mtop mtop, IMTOPDataObject dataObject, String ttid) {
        super(mtop, dataObject, ttid);
    }

    /**
     * Keeps a single listener: a second call replaces the first rather than adding to it.
     */
    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A null method is ignored, leaving the SDK builder's current method in place.
     */
    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            super.reqMethod(method.toSdk());
        }
        return this;
    }

    @Override
    public MtopBuilder useWua() {
        super.useWua();
        return this;
    }

    @Override
    public MtopBuilder reqContext(Object requestContext) {
        super.reqContext(requestContext);
        return this;
    }

    @Override
    public MtopResponse syncRequest() {
        return (MtopResponse) super.syncRequest();
    }

    @Override
    public ApiID asyncRequest() {
        return (ApiID) super.asyncRequest();
    }

    @Override
    protected ApiID newApiID() {
        return new ApiID(this);
    }

    @Override
    protected MtopResponse newResponse() {
        return new MtopResponse();
    }

    @Override
    protected void answered(mtopsdk.mtop.domain.MtopResponse response) {
        // Only answers that are not an API success reach MtopMonitor, which files them as a
        // request error when isNetworkError is true and as a response error otherwise.
        if (!response.isApiSuccess()) {
            MtopMonitor.commitFailure(request, response);
        }
    }

    @Override
    protected void deliver(mtopsdk.mtop.common.MtopListener target, mtopsdk.mtop.domain.MtopResponse response,
                           Object context) {
        // The context rides both on the event and as the second argument to onFinished.
        if (target instanceof MtopCallback.MtopFinishListener) {
            MtopFinishEvent event = new MtopFinishEvent((MtopResponse) response);
            event.context = context;
            ((MtopCallback.MtopFinishListener) target).onFinished(event, context);
        } else {
            super.deliver(target, response, context);
        }
    }
}

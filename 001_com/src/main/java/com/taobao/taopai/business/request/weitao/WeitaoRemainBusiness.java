/*
 * Calls the "mtop.media.video.extend" API through the AbsMtopRequestClient hooks, as a GET with
 * NeedEcode and NeedSession set, parsing the reply into WeitaoRemainResponse. onSuccess passes the
 * response data to the listener from the base class's reference, and both error callbacks defer to
 * the base class with a debug log added.
 */
package com.taobao.taopai.business.request.weitao;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class WeitaoRemainBusiness extends AbsMtopRequestClient<WeitaoRemainParams, WeitaoRemainModel>{

    private static final String TAG = "WeitaoRemainBusiness";

    @Override
    public void onError(int requestType, MtopResponse response, Object bizObj) {
        super.onError(requestType, response, bizObj);
        Log.d(TAG, "onError: ");
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object bizObj) {
        Log.d(TAG, "onSuccess: ");
        // super.onSuccess is not called, so the flag is cleared here, ahead of the listener lookup
        // so that a vanished listener still leaves the client free.
        isRequesting = false;

        WeitaoRemainResponse resp = null;
        if (baseOutDo != null) {
            resp = (WeitaoRemainResponse) baseOutDo;
        }

        MtopRequestListener<WeitaoRemainModel> listener = (MtopRequestListener<WeitaoRemainModel>) mRequestListenerRef.get();
        // No listener left means the parsed result is discarded.
        if (listener == null) {
            return;
        }
        try {
            // A null baseOutDo is not treated as an error: the listener gets onSuccess(null).
            if (resp != null) {
                listener.onSuccess(resp.getData());
            } else {
                listener.onSuccess(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "onSuccess: errpr", e);
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object bizObj) {
        super.onSystemError(requestType, response, bizObj);
        Log.d(TAG, "onSystemError: ");
    }

    @Override
    protected String getApiName() {
        return "mtop.media.video.extend";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void sendRequest(RemoteBusiness business) {
        // WeitaoRemainResponse must match the cast in onSuccess, since that is the type the body
        // is parsed into.
        mRemoteBusiness.startRequest(WeitaoRemainResponse.class);
    }


    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness mRemoteBusiness) {
        mRemoteBusiness.reqMethod(MethodEnum.GET);
    }
}

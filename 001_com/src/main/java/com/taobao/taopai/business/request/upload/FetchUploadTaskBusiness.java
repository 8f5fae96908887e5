/*
 * Queries upload task data from the "mtop.taobao.media.content.query" API through the
 * AbsMtopRequestClient hooks below. setupMtopRequest and setupRemoteBusiness make the call a GET
 * with NeedEcode and NeedSession set, and sendRequest starts it with FetchUploadTaskResponse as
 * the result type. onSuccess hands the response data to the listener held by the base class, while
 * the error callbacks defer to the base and only log.
 */
package com.taobao.taopai.business.request.upload;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class FetchUploadTaskBusiness extends AbsMtopRequestClient<FetchUploadTaskParams, UploadTaskModel> {

    private static final String TAG = "FetchUploadTaskBusiness";

    @Override
    public void onError(int requestType, MtopResponse response, Object bizObj) {
        super.onError(requestType, response, bizObj);
        Log.d(TAG, "onError: ");
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object bizObj) {
        Log.d(TAG, "onSuccess: ");
        // This override does not call super.onSuccess, so it resets isRequesting itself, and does
        // so before the listener check so the reset happens even when no listener is left.
        isRequesting = false;

        FetchUploadTaskResponse resp = null;
        if (baseOutDo != null) {
            resp = (FetchUploadTaskResponse) baseOutDo;
        }

        // The reference can yield null once the listener is gone; the result is then dropped.
        MtopRequestListener<UploadTaskModel> listener = (MtopRequestListener<UploadTaskModel>) mRequestListenerRef.get();
        if (listener == null) {
            return;
        }
        // Any exception thrown by the listener is caught and logged here instead of propagating
        // back into the mtop callback.
        try {
            if (resp != null) {
                listener.onSuccess(resp.getData());
            } else {
                // An empty body is still reported as success, with null data, so listeners must
                // accept null.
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
        return "mtop.taobao.media.content.query";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void sendRequest(RemoteBusiness business) {
        // The class given here is the type mtop parses the body into, which onSuccess casts
        // baseOutDo back to.
        mRemoteBusiness.startRequest(FetchUploadTaskResponse.class);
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

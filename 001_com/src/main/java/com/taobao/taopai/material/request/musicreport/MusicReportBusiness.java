/*
 * Sends one music usage report to the server over MTOP and turns the reply into a plain success or
 * failure callback. requestNet copies the MusicReportParams fields, including the event string,
 * into a MusicReportRequest. It starts the request through RemoteBusiness and registers this
 * object, so the network replies come back to onSuccess, onError or onSystemError. Each of those
 * callbacks first runs the base class handling and then notifies the IMusicReportListener if one
 * was given. The cache hooks return null or do nothing, because a report has no result data to
 * keep.
 */
package com.taobao.taopai.material.request.musicreport;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorHandler;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 音乐上报
 * 
 */
public class MusicReportBusiness extends BaseMaterialBusiness<Object> {

    private MusicReportParams mParams;
    private IMusicReportListener mListener;
    /**
     * Set only by requestNet, so cancel does nothing until a request has been built.
     */
    private RemoteBusiness mRemoteBusiness;

    public MusicReportBusiness(MusicReportParams params, IMusicReportListener listener) {
        super(params);
        this.mParams = params;
        this.mListener = listener;
    }

    /**
     * Leaves mListener null, so onSuccess drops the result without notifying anyone.
     */
    public MusicReportBusiness(MusicReportParams params) {
        super(params);
        this.mParams = params;
    }

    public void cancel () {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    protected String getCacheFilePath() {
        return null;
    }

    @Override
    protected MusicItemBean parseCacheData(String dataStr) {
        return null;
    }

    @Override
    protected void handleCacheLoaded(Object data) {

    }

    @Override
    protected String getUtRequestKey() {
        return "music_report";
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object requestContext) {
        super.onError(requestType, response, requestContext);

        // The fallback key here differs from the one passed in onSystemError, so the two failure
        // paths stay distinct.
        MaterialErrorHandler.handleError(mListener, response, "error_response_null");
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
        super.onSuccess(requestType, response, baseOutDo, requestContext);

        if (mListener == null) {
            return;
        }

        if (response == null) {
            mListener.onFail("success_response_null", "");
            return;
        }
        // Only a reply parsed as MusicReportResponse counts as success; any other body, including
        // null, is reported as a failure with the server's retCode and the full response text.
        if (baseOutDo instanceof MusicReportResponse) {
            mListener.onSuccess();
        } else {
            mListener.onFail(response.getRetCode(), "success data == null," + response.toString());
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
        super.onSystemError(requestType, response, requestContext);

        MaterialErrorHandler.handleError(mListener, response, "system_error_response_null");
    }

    @Override
    public void requestNet () {
        MusicReportRequest request = new MusicReportRequest();
        request.setBizLine(mParams.getBizLine());
        request.setBizScene(mParams.getBizScene());
        request.setClientVer(mParams.getClientVersion());
        request.setId(mParams.getId());
        request.setVendorType(mParams.getVendorType());
        request.setEvents(mParams.getEventString());
        // The built request is kept so cancel can stop it, and this object is registered before
        // startRequest so the callbacks reach it.
        mRemoteBusiness = RemoteBusiness.build(request);
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest(MusicReportResponse.class);
    }
}

/*
 * Fetches one music track's details over MTOP and hands the resulting MusicItemBean to an
 * IMusicUrlListener. requestNet builds a MusicUrlRequest from MusicUrlParams, gives it a single
 * timeout for both connecting and reading, and registers this object for the network callbacks. A
 * successful reply that carries data is written to a per-track cache file before the listener is
 * told. The cache hooks read that file back as JSON and deliver it through the same onSuccess
 * callback. Error paths defer to MaterialErrorHandler.
 */
package com.taobao.taopai.material.request.musicurl;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.filecache.PathConfig;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorHandler;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 音乐地址请求
 * 
 */
public class MusicUrlBusiness extends BaseMaterialBusiness<MusicItemBean> {

    private static final String TAG = "MusicUrl";
    private MusicUrlParams mParams;
    private IMusicUrlListener mListener;
    /**
     * Set by requestNet and used by cancel; it stays null until a request is started.
     */
    private RemoteBusiness mRemoteBusiness;

    public MusicUrlBusiness(MusicUrlParams params, IMusicUrlListener listener) {
        super(params);
        this.mParams = params;
        this.mListener = listener;
    }

    public void cancel () {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    protected String getCacheFilePath() {
        // One file per track id: with id "42", the path ends in "music_url_42" under the response
        // cache directory.
        return PathConfig.getMaterialResponseCachePath() + "music_url_" + mParams.getId();
    }

    @Override
    protected MusicItemBean parseCacheData(String dataStr) {
        // The cached text must be JSON that maps onto MusicItemBean.
        return JSON.parseObject(dataStr, MusicItemBean.class);
    }

    @Override
    protected void handleCacheLoaded(MusicItemBean data) {
        // A cache hit reports through the same onSuccess as a network reply, so the listener
        // cannot tell the two apart.
        if (mListener != null) {
            mListener.onSuccess(data);
        }
    }

    @Override
    protected String getUtRequestKey() {
        return "music_url";
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object requestContext) {
        super.onError(requestType, response, requestContext);

        // The fallback key here differs from the one in onSystemError, so the two failure paths
        // stay distinct.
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
        if (baseOutDo instanceof MusicUrlResponse) {
            MusicUrlResponse res = (MusicUrlResponse) baseOutDo;
            // Saving before notifying means the cache already holds the data when the listener
            // runs; a reply without data is neither cached nor counted as success.
            if (res.getData() != null) {
                saveCache(res.getData());
                mListener.onSuccess(res.getData());
            } else {
                mListener.onFail(response.getRetCode(), "getData is null");
            }
        } else {
            // A body of any other type, including null, is a failure that carries the server's
            // retCode and the full response text.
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
        MusicUrlRequest request = new MusicUrlRequest();
        request.setBizLine(mParams.getBizLine());
        request.setBizScene(mParams.getBizScene());
        request.setClientVer(mParams.getClientVersion());
        request.setId(mParams.getId());
        request.setVendorType(mParams.getVendorType());
        mRemoteBusiness = RemoteBusiness.build(request);
        // Connection and socket timeouts both use getRequestOutTimeMs, so each phase gets the same
        // limit.
        mRemoteBusiness.setConnectionTimeoutMilliSecond(mParams.getRequestOutTimeMs());
        mRemoteBusiness.setSocketTimeoutMilliSecond(mParams.getRequestOutTimeMs());
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest(MusicUrlResponse.class);
    }
}

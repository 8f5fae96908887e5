/*
 * Sends a "love" request for a music item over the mtop remote-business layer and reports the
 * outcome to an IMusicLoveListener. requestNet copies the params into a MusicLoveRequest,
 * registers this object as the callback and starts the call. The result then arrives in onSuccess,
 * onError or onSystemError. Caching is switched off in the constructor, so the cache hooks return
 * null or do nothing.
 */
package com.taobao.taopai.material.request.musiclove;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorHandler;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicLoveBusiness extends BaseMaterialBusiness<Object> {

    private static final String TAG = "MusicLove";
    private IMusicLoveListener mListener;
    private RemoteBusiness mRemoteBusiness;
    private MusicLoveParams mParams;

    /**
     * Cache is turned off on the shared params object itself, so the caller's instance is changed
     * too.
     */
    public MusicLoveBusiness(MusicLoveParams params, IMusicLoveListener listener) {
        super(params);
        mParams = params;
        mListener = listener;

        // 不使用缓存
        mParams.setUseCache(false);
    }

    /**
     * Does nothing before requestNet has run. After repeated requestNet calls, it cancels only the
     * most recent request.
     */
    @Override
    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object key) {
        super.onError(requestType, response, key);

        MaterialErrorHandler.handleError(mListener, response,
                "error_response_null");
    }

    /**
     * Checks run in a fixed order: no listener means silent return, then a null response, then
     * wrong or missing data. Only a MusicLoveResponse reaches onSuccess.
     */
    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo data, Object key) {
        super.onSuccess(requestType, response, data, key);

        if (null == mListener) {
            return;
        }

        if (null == response) {
            mListener.onFail("success_response_null", "");
            return;
        }

        // instanceof is also false for null data, so a missing body fails here with the response's
        // return code.
        if (!(data instanceof MusicLoveResponse)) {
            mListener.onFail(response.getRetCode(),
                    "success data == null," + response.toString());
            return;
        }

        mListener.onSuccess();
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object key) {
        super.onSystemError(requestType, response, key);

        MaterialErrorHandler.handleError(mListener, response,
                "system_error_response_null");
    }

    @Override
    public void requestNet() {
        MusicLoveRequest request = new MusicLoveRequest();

        request.setBizLine(mParams.getBizLine());
        request.setBizScene(mParams.getBizScene());
        request.setClientVer(mParams.getClientVersion());
        request.setId(mParams.getId());
        request.setVendorType(mParams.getVendorType());

        // A new RemoteBusiness is built on every call and replaces the stored one. Registering
        // this object routes the callbacks to the methods above.
        mRemoteBusiness = RemoteBusiness.build(request);
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest(MusicLoveResponse.class);
    }

    /**
     * A null path goes with the disabled cache, so no cache file is used.
     */
    @Override
    protected String getCacheFilePath() {
        return null;
    }

    @Override
    protected String getUtRequestKey() {
        return "music_love";
    }

    @Override
    protected void handleCacheLoaded(Object data) {
    }

    @Override
    protected Object parseCacheData(String cache) {
        return null;
    }
}

/* Stand-in for the video SDK's material requests (com.taobao.taopai.material.request.materialdetail): asks the material server (mtop gateway stand-in) for a material's description. See README. */
package com.taobao.taopai.material.request.materialdetail;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.bean.MaterialDetail;
import com.taobao.taopai.material.filecache.PathConfig;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorHandler;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * One material's description, from the cache file of its tid or from the gateway; the listener
 * hears the description or the gateway's failure.
 */
public class MaterialDetailBusiness extends BaseMaterialBusiness<MaterialDetail> {

    private final MaterialDetailParams mParams;
    private final IMaterialDetailListener mListener;
    private RemoteBusiness mRemoteBusiness;

    public MaterialDetailBusiness(MaterialDetailParams params, IMaterialDetailListener listener) {
        super(params);
        mParams = params;
        mListener = listener;
    }

    @Override
    protected String getCacheFilePath() {
        return PathConfig.getMaterialResponseCachePath() + "material_detail_" + mParams.getTid() + "_" + mParams.getVersion();
    }

    @Override
    protected MaterialDetail parseCacheData(String cache) {
        return JSON.parseObject(cache, MaterialDetail.class);
    }

    @Override
    protected void handleCacheLoaded(MaterialDetail data) {
        if (mListener != null) {
            mListener.onSuccess(data);
        }
    }

    @Override
    protected String getUtRequestKey() {
        return "material_detail";
    }

    @Override
    public void requestNet() {
        MaterialDetailRequest request = new MaterialDetailRequest();
        request.bizLine = mParams.getBizLine();
        request.bizScene = mParams.getBizScene();
        request.clientVer = mParams.getClientVersion();
        request.tid = mParams.getTid();
        mRemoteBusiness = RemoteBusiness.build(request);
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest(MaterialDetailResponse.class);
    }

    @Override
    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo data, Object requestContext) {
        super.onSuccess(requestType, response, data, requestContext);
        if (mListener == null) {
            return;
        }
        MaterialDetail detail = data instanceof MaterialDetailResponse ? ((MaterialDetailResponse) data).data : null;
        if (detail == null) {
            mListener.onFail(response == null ? "success_response_null" : response.getRetCode(), "detail == null");
            return;
        }
        saveCache(detail);
        mListener.onSuccess(detail);
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object requestContext) {
        super.onError(requestType, response, requestContext);
        MaterialErrorHandler.handleError(mListener, response, "error_response_null");
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
        super.onSystemError(requestType, response, requestContext);
        MaterialErrorHandler.handleError(mListener, response, "system_error_response_null");
    }

    /** The gateway request: which material, for whom. */
    public static class MaterialDetailRequest implements IMTOPDataObject {
        private String API_NAME = "mtop.alibaba.tspeditor.material.detail";
        private String VERSION = "1.0";
        private boolean NEED_ECODE = false;
        private boolean NEED_SESSION = false;
        public String bizLine;
        public String bizScene;
        public int clientVer;
        public int tid;
    }

    /** The gateway answer: the material's description. */
    public static class MaterialDetailResponse extends BaseOutDo {
        public MaterialDetail data;

        @Override
        public MaterialDetail getData() {
            return data;
        }
    }
}

/*
 * Builds and runs one blocking MTOP call and returns the body as JSON. create copies every option
 * into a fresh instance, and syncRequest then turns them into an MtopRequest, wraps it in a
 * business object, sets the method and extra query parameters, and waits for the reply on the
 * calling thread. Null is returned for a missing response, an API failure, or a body that does not
 * parse as JSON.
 */
package com.taobao.android.inside.plugin;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.weex.utils.WXLogUtils;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class MtopHandler {

    private String mApiName;//MTOP API 的名称, e.g. mtop.aaa.bbb
    private String mVersion;//MTOP API 的版本
    private boolean mEncode;//是否需要加密
    private String mBizParams;//请求的 data 字段
    private String mTtid;//客户端的 ttid
    private String mType;//请求的 type
    private String mEagleeyex;//eagleeye 标
    private boolean useWua;

    private boolean usePost;

    private MtopHandler(){

    }

    public static MtopHandler create(String apiName, String version, boolean isEncode, boolean useWua, String bizParams, String ttid, String type, String eagleeye, boolean usePost){
        MtopHandler options = new MtopHandler();
        options.mApiName = apiName;
        options.mVersion = version;
        options.mEncode = isEncode;
        options.useWua = useWua;
        options.mBizParams = bizParams;
        options.mTtid = ttid;
        options.mType = type;
        options.mEagleeyex = eagleeye;
        options.usePost = usePost;
        return options;
    }

    @Nullable
    public JSONObject syncRequest(){
        final MtopRequest request = new MtopRequest();
        // A session is always required, and the data field is set only when mBizParams is
        // non-empty, so an empty string sends no data at all.
        request.setNeedSession(true);
        // request api
        request.setNeedEcode(mEncode);
        request.setVersion(mVersion);
        request.setApiName(mApiName);
        if(!TextUtils.isEmpty(mBizParams)){
            request.setData(mBizParams);
        }

        MtopBusiness mtopBuss = RemoteBusiness.build(request, mTtid);
        if(useWua){
            mtopBuss.useWua();
        }
        mtopBuss.reqMethod(usePost ? MethodEnum.POST : MethodEnum.GET);

        // add custom http query parameters
        if(!TextUtils.isEmpty(mType)) {
            // Null or empty type and eagleeye values add no query parameter, rather than an empty
            // one.
            mtopBuss.addHttpQueryParameter("type", mType);
        }
        if(!TextUtils.isEmpty(mEagleeyex)) {
            mtopBuss.addHttpQueryParameter("tb_eagleeyex_scm_project", mEagleeyex);
        }

        // Blocks the calling thread until a response or a failure comes back.
        MtopResponse mtopResponse = mtopBuss.syncRequest();
        if (mtopResponse != null && mtopResponse.isApiSuccess()) {

            try {
                byte[] bytes = mtopResponse.getBytedata();
                final String debugInfo = new String(bytes);
                WXLogUtils.v("WXAlipayInsideModule", "syncRequest.response="+debugInfo);

                // A body that is not a JSON object throws here, is caught below, and the method
                // falls through to null; a body of {"ok":true} yields a one-key object.
                return new JSONObject(debugInfo);
            } catch (Throwable t) {
                WXLogUtils.v("WXAlipayInsideModule", t.getMessage()==null?"mtop request failed":t.getMessage());
            }
        }
        return null;
    }
}

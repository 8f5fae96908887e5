/*
 * Sends a mall sign-in request for the logged-in user and turns the outcome into a listener call.
 * sign builds the request from the current login, the mall and the position, and
 * QueryUtils.doQuery runs it with MallSignResponse as the result type. Each callback except the
 * logging one funnels into handleResult, which pulls out the response model and picks onSuccess or
 * onFail.
 */
package com.taobao.quatavio.business;

import com.taobao.login4android.Login;
import com.taobao.quatavio.utils.Log;
import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class MallSignService {


    public static class MallSignRequest extends RequestParameter{
        public String userId;
        public long mallId;
        public String posX;
        public String posY;

    }

    /**
     * Each handleResult call invokes one of these. On failure, data may be null, and retCode is
     * null unless the failure came through onResponseFailed.
     */
    public interface MallSignServiceListener{

        void onFail(MallSignResponseData data, String retCode);

        void onSuccess(MallSignResponseData data);

    }

    public static class MallSignResponse implements Serializable{
        public MallSignResponseData model;
    }

    public static class MallSignResponseData implements Serializable{

        public int sendPoint;
        public int sendSuccess;
        public String redirectUrl;
        public String redirectButton;
        public String successImgUrl;
        public String failImgUrl;
        public String message;
        public String signinDate;
    }

    /**
     * Business failure codes; onFail receives the server's retCode, which can be compared with
     * these strings.
     */
    public static String INVALID_USER                  = "FAIL_BIZ_INVALID_USER";
    public static String INVALID_MALL                  = "FAIL_BIZ_INVALID_MALL";
    public static String MALL_NOT_SUPPORT_SIGNIN       = "FAIL_BIZ_NOT_SUPPORT";
    public static String NOT_A_MEMBER                  = "FAIL_BIZ_NOT_MEMBER";
    public static String USER_IN_BLACKLIST             = "FAIL_BIZ_BLACKLIST";
    public static String USER_LOCATION_ERROR           = "FAIL_BIZ_LOCATION_ERROR";
    public static String SIGNIN_OUT_OF_RANGE           = "FAIL_BIZ_OUT_OF_RANGE";
    public static String POINT_HAS_BEEN_CONSUMED       = "FAIL_BIZ_SEND_POINT_ERROR";
    public static String USER_HAS_BEEN_SIGNIN          = "FAIL_BIZ_HAS_BEEN_SIGNIN";
    public static String USER_SIGNIN_UNKNOWN_ERROR     = "FAIL_BIZ_UNKNOWN";


    public static void sign(long mallId, String posX, String posY, final MallSignServiceListener listener){

        MallSignRequest request = new MallSignRequest();
        // The user id is read at the moment sign is called and stored in the request.
        request.userId=Login.getUserId();
        request.mallId=mallId;
        request.posX=posX;
        request.posY=posY;


        QueryUtils.doQuery(Api.mtop_taobao_taojie_member_signin, request, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                // 请求成功后的回调
                handleResult(listener,responseParameter, true, null);
            }


            @Override
            public void onRequestComplete(RemoteContext context, Map<String, Object> params, MtopResponse response) {
                // Only logs the raw response; deciding success or failure happens in the other
                // three callbacks.
                Log.d("response", response.toString());
            }
            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                // 请求失败，网络错误的回调
                handleResult(listener,responseParameter, false, null);
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mbr){
                // 请求出错的回调
                handleResult(listener, responseParameter, false, mbr.getRetCode());
            }
        },MallSignResponse.class);

    }

    private static void handleResult(MallSignServiceListener listener,ResponseParameter responseParameter, boolean succeeded,String returnCode){
        MallSignResponseData responseData = null;
        // Each link is checked in turn, so a missing response, return object, data or model leaves
        // responseData null instead of throwing.
        if (responseParameter!=null
                &&responseParameter.getMtopBaseReturn()!=null
                &&responseParameter.getMtopBaseReturn().getData()!=null
                &&responseParameter.getMtopBaseReturn().getData() instanceof MallSignResponse
                &&((MallSignResponse)responseParameter.getMtopBaseReturn().getData()).model!=null){
            responseData = ((MallSignResponse)responseParameter.getMtopBaseReturn().getData()).model;
        }
        // Equivalent to succeeded && responseData != null. Example: a successful call whose data
        // has no model goes to onFail with null data and a null code.
        if (succeeded? responseData!=null:succeeded){
            if (listener != null){
                listener.onSuccess(responseData);
            }
        }else{
            if (listener != null){
                listener.onFail(responseData, returnCode);
            }
        }
    }

}

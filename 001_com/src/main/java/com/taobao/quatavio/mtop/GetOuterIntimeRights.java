/*
 * Runs one network query for a list of rights entries. doQuery builds a request carrying the type
 * code and hands it to QueryUtils along with the shared callBack and the response class to parse
 * into. The callback turns each outcome into a call on the listener given to the constructor:
 * onSuccess with the parsed response, or onFailed with a negative code naming the failure path.
 */
package com.taobao.quatavio.mtop;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.io.Serializable;
import java.util.ArrayList;

public class GetOuterIntimeRights {

    /**
     * Values meant for the request type; doQuery passes the type through without checking it
     * against these.
     */
    public static final int QUERY_TYPE_IN_SEVEN_DAYS = 0;
    public static final int QUERY_TYPE_ALL = 1;
    public static final int QUERY_TYPE_HISTORY = 2;

    private GetOuterIntimeRightsIntr intr;

    public GetOuterIntimeRights(GetOuterIntimeRightsIntr intr) {
        this.intr = intr;
    }

    public void doQuery(int type) {
        GetOuterIntimeRightsRequest request = new GetOuterIntimeRightsRequest();
        request.type = type;
        QueryUtils.doQuery(Api.mtop_taobao_xlife_getouterintimerights, request, callBack,GetOuterIntimeRightsResponse.class);
    }


    /**
     * Initialized before the constructor body assigns intr, which is fine because intr is read
     * only when a callback fires later.
     */
    private CallBack callBack = new CallBack(null){
        @Override
        public void callBack(ResponseParameter param) {
            // Relies on QueryUtils having parsed into the class given in doQuery. A null body
            // becomes failure code -1.
            GetOuterIntimeRightsResponse response = (GetOuterIntimeRightsResponse)param.getMtopBaseReturn().getData();
            if(response != null){
                intr.onSuccess(response);
            }else {
                intr.onFailed(param, -1);
            }
        }

        @Override
        public void onNetWorkError(ResponseParameter param) {
            // Base handling runs first, then the listener receives -2 for a network error.
            super.onNetWorkError(param);
            intr.onFailed(param, -2);
        }

        @Override
        public void onResponseFailed(ResponseParameter param, MtopBaseReturn mtopBaseReturn) {
            // Base handling runs first, then the listener receives -3 for a failed server
            // response.
            super.onResponseFailed(param, mtopBaseReturn);
            intr.onFailed(param, -3);
        }
    };

    /**
     * onFailed codes from callBack: -1 for no data, -2 for a network error, -3 for a failed
     * response.
     */
    public interface GetOuterIntimeRightsIntr {
        void onSuccess(GetOuterIntimeRightsResponse data);
        void onFailed(ResponseParameter param, long code);
    }

    public static class GetOuterIntimeRightsRequest extends RequestParameter{
        public int type;
    }

    /**
     * callBack does not inspect errCode, failed or total, so any non-null response counts as
     * success.
     */
    public static class GetOuterIntimeRightsResponse {
        public int errCode;
        public boolean failed;
        public int total;
        public ArrayList<GetOuterIntimeRightsData> data;
    }

    public static class GetOuterIntimeRightsData implements Serializable {
        public String title;
        public String expireDate;
        public String code;
        public int status;
        public ArrayList<String> mallNames;
    }
}

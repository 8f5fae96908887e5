/*
 * Sends a query asking whether the user may join the red packet rain, built from venue, activity
 * and position, and reports the result to the listener given to the constructor. doQuery fills a
 * QueryParameter and passes it, with the shared callBack, to QueryUtils.doQuery. The callback
 * turns each outcome into onSuccess with the QueryModel or onFailed with a number.
 */
package com.taobao.quatavio.network;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.io.Serializable;

public class CanInRedPakRain {

    private CanInRedPakRainIntr intr;

    public CanInRedPakRain(CanInRedPakRainIntr intr) {
        this.intr = intr;
    }

    public void doQuery(long venueId, long activityId, double posX, double posY) {
        QueryParameter p = new QueryParameter();
        p.activityId = activityId;
        p.venueId = venueId;
        p.posX = posX;
        p.posY = posY;


        // QueryResponse.class names the type to build for the response data, and callBack later
        // casts getData() to that type.
        QueryUtils.doQuery(Api.mtop_taobao_taojie_caninredpakrain, p, callBack, QueryResponse.class);

    }

    /**
     * One callback instance serves every query from this object, so all results go to the same
     * intr. If intr is null, every outcome throws.
     */
    private CallBack callBack = new CallBack(null) {
        @Override
        public void callBack(ResponseParameter responseParameter) {
            QueryResponse result = (QueryResponse) responseParameter.getMtopBaseReturn().getData();

            // A response with no data or no model counts as failure -1, so onSuccess never
            // receives null.
            if (result == null || result.model == null) {
                intr.onFailed(responseParameter, -1);
                return;
            }
            intr.onSuccess(result.model);
        }

        @Override
        public void onNetWorkError(ResponseParameter responseParameter) {
            super.onNetWorkError(responseParameter);
            intr.onFailed(responseParameter, -2);
        }

        @Override
        public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn result) {
            super.onResponseFailed(responseParameter, result);
            intr.onFailed(responseParameter, -3);
        }
    };

    public static class QueryParameter extends RequestParameter {
        public long activityId;
        public long venueId;
        public double posX;
        public double posY;
    }

    public static class QueryResponse {
        public QueryModel model;
    }

    public static class QueryModel implements Serializable {
        public boolean canInActivityOfRedPakRain;
        public String cause;
        public long causeCode;
    }

    public interface CanInRedPakRainIntr {
        void onSuccess(QueryModel res);

        // erroCode: -1 empty result, -2 network error, -3 response failed
        void onFailed(ResponseParameter responseParameter, long erroCode);
    }
}

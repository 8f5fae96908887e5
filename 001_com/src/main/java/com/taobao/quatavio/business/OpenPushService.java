/*
 * Turns a seller push setting on or off through the update-seller-push-status API and reports the
 * outcome to a listener. open builds a request carrying the wanted state and hands it to
 * QueryUtils.doQuery together with an anonymous callback and OpenPushResponse as the expected data
 * type. The callback maps each outcome it handles to a listener call. Success needs a non-null
 * OpenPushResponse whose model is true; a false model, missing data, a failed response or a
 * network error all end in onFail.
 */
package com.taobao.quatavio.business;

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

public class OpenPushService {

    /**
     * onSuccess echoes back the state that was requested, not a value read from the reply.
     */
    public interface OpenPushListener{
        void onSuccess(boolean openPush);
        void onFail();
    }

    public static class OpenPushRequest extends RequestParameter{
        public boolean openPush;
    }

    public static class OpenPushResponse implements Serializable{
        public boolean model;
    }

    /**
     * listener must be non-null, since every handled path calls it without a check.
     */
    public static void open(final boolean openPush, final OpenPushListener listener){
        OpenPushRequest request = new OpenPushRequest();
        request.openPush = openPush;
        // OpenPushResponse.class tells doQuery which type to build from the reply, and the
        // instanceof check in callBack relies on that type.
        QueryUtils.doQuery(Api.mtop_taobao_taojie_updatesellerpushstatus, request, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                // Each link is checked because the response, its mtop return or its data may be
                // missing, and the data has to be an OpenPushResponse before it can be cast.
                if(responseParameter != null  && responseParameter.getMtopBaseReturn() != null
                        && responseParameter.getMtopBaseReturn().getData() != null && responseParameter.getMtopBaseReturn().getData() instanceof  OpenPushResponse){
                    // A model of false means the server did not confirm the change, so control
                    // falls through to onFail.
                    if(((OpenPushResponse)responseParameter.getMtopBaseReturn().getData()).model){
                        listener.onSuccess(openPush);
                        return;
                    }
                }
                listener.onFail();
            }

            // Left empty, so completion on its own triggers no listener call.
            @Override
            public void onRequestComplete(RemoteContext remoteContext, Map<String, Object> map, MtopResponse mtopResponse) {

            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                listener.onFail();
            }

            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                listener.onFail();
            }
        }, OpenPushResponse.class);
    }
}

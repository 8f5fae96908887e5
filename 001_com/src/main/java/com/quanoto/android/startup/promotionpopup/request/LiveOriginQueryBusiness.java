/*
 * Sends a live-origin status query over MTOP, for one page URL or for a list of live IDs. Both
 * public methods turn their inputs into List.toString text. They pass that text, with a status
 * list and a type tag, to the nested request class, which puts the three strings into the data map
 * of a new request.
 */
package com.quanoto.android.startup.promotionpopup.request;

import android.content.Context;
import android.os.Handler;

import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveOriginQueryBusiness {

    public LiveOriginQueryBusiness(Handler mHandler, Context mContext) {
    }

    public void queryLives(String url){
        MtopLiveOriginQueryRequest mLiveQueryRequest = new MtopLiveOriginQueryRequest();
        // The URL is sent in brackets, so u becomes "[u]", with status "[1]" and type COUNTERID.
        mLiveQueryRequest.sendRequest(Arrays.asList(url).toString(), Arrays.asList("1").toString(),"COUNTERID");
    }

    public void queryLivesByLiveId(List<String> liveIds){
        if(liveIds == null){
            return;
        }

        MtopLiveOriginQueryRequest mLiveQueryRequest = new MtopLiveOriginQueryRequest();
        // IDs a and b go out as "[a, b]" with status "[1, 2]" and type LIVEID. A null list sends
        // nothing; an empty one sends "[]".
        mLiveQueryRequest.sendRequest(liveIds.toString(), Arrays.asList("1","2").toString(),"LIVEID");
    }

    private static class MtopLiveOriginQueryRequest {
        public void sendRequest(String keys,String status,String type) {
            MTOPRequestParams reqParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.live.origin.query", "1.0");
            Map<String, String> hashMap = new HashMap();
            hashMap.put("keys", keys);
            hashMap.put("status", status);
            hashMap.put("type", type);
            reqParams.data = hashMap;
            MegaMTOP.createInstance().requestData(reqParams, new IMegaMTOPRequestDataEvents() {

            });
        }
    }
}

/*
 * Builds live origin queries and hands them to the inherited request machinery. Results reach
 * LiveOriginQueryBusinessListener and, through it, the caller's Handler.
 */
package com.alibaba.ariver.bunnies;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;

import java.util.Arrays;
import java.util.List;

public class LiveOriginQueryBusiness extends MTopBusiness {
    public LiveOriginQueryBusiness(Handler mHandler, Context mContext) {
        super(false, true, new LiveOriginQueryBusinessListener(mHandler, mContext));
    }

    public void queryLives(String counterId) {
        MtopLiveOriginQueryRequest request = new MtopLiveOriginQueryRequest();
        // Keys and status are sent as List.toString text, so counter id C1 becomes "[C1]" and
        // status becomes "[1]".
        request.setKeys(Arrays.asList(counterId).toString());
        request.setStatus(Arrays.asList("1").toString());
        request.setType("COUNTERID");
        startRequest(request, MtopLiveOriginQueryResponse.class);
    }

    public void queryLivesByLiveId(List<String> liveIds) {
        // A null list sends no request, so no Handler message follows. An empty list still sends
        // keys "[]". Ids a and b give "[a, b]" with status "[1, 2]".
        if (liveIds == null) {
            return;
        }
        MtopLiveOriginQueryRequest request = new MtopLiveOriginQueryRequest();
        request.setKeys(liveIds.toString());
        request.setStatus(Arrays.asList("1", "2").toString());
        request.setType("LIVEID");
        startRequest(request, MtopLiveOriginQueryResponse.class);
    }
}

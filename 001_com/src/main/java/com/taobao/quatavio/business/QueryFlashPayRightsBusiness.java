/*
 * Sends a flash-pay rights query for one user and store, and a QueryFlashPayRightsBusinessListener
 * posts the reply to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

/**
 *  免密支付开通条件查询Business
 *
 */
public class QueryFlashPayRightsBusiness extends MTopBusiness {

    public QueryFlashPayRightsBusiness(Handler handler, Context cxt) {
        super(false, true, new QueryFlashPayRightsBusinessListener(handler, cxt));
    }

    /**
     * Both ids are sent as given; nothing here checks them.
     */
    public void query(long userId, long storeId) {
        MtopTaobaoXlifeQueryFlashPayRightsRequest request = new MtopTaobaoXlifeQueryFlashPayRightsRequest();
        request.userId = userId;
        request.storeId = storeId;
        startRequest(request, MtopTaobaoXlifeQueryFlashPayRightsResponse.class);
    }
}

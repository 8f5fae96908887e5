/*
 * Requests queue orders for a user through MTopBusiness, passing lastId and pageSize through
 * unchanged; the listener built in the constructor reports the result to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class QueueOrderBusiness extends MTopBusiness {

    public QueueOrderBusiness(Handler handler, Context context){
        super(new QueueOrderBusinessListener(handler, context));
    }

    public void query(long userId,long lastId, int pageSize){
        MtopTaobaoTaojieQueueQryQueueOrderRequest request = new MtopTaobaoTaojieQueueQryQueueOrderRequest();
        request.userId = userId;
        request.lastId = lastId;
        request.pageSize = pageSize;

        startRequest(request, MtopTaobaoTaojieQueueQryQueueOrderResponse.class);
    }
}

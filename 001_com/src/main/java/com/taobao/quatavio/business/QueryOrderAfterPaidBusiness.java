/*
 * Builds an after-paid order query from a trade number and a query count and starts it through
 * MTopBusiness; the listener created in the constructor turns the result into a message for the
 * given Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class QueryOrderAfterPaidBusiness extends MTopBusiness {
    public QueryOrderAfterPaidBusiness(Handler handler, Context context) {
        super(false, true, new QueryOrderAfterPaidBusinessListener(handler, context));
    }

    public void query(String tradeNo, int queryCount) {
        MtopTaobaoXlifeQueryOrderAfterPaidRequest request = new MtopTaobaoXlifeQueryOrderAfterPaidRequest();
        request.tradeNo = tradeNo;
        request.queryCount=queryCount;
        startRequest(request, MtopTaobaoXlifeQueryOrderAfterPaidResponse.class);
    }
}

/*
 * Starts a refund-order query keyed by outRefundNo and a query count through MTopBusiness; the
 * listener created with the caller's Handler turns the response into a message for that Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class QueryRightsRefundOrderAfterPaidBusiness extends MTopBusiness {
    public QueryRightsRefundOrderAfterPaidBusiness(Handler handler, Context context) {
        super(false, true, new QueryRightsRefundOrderAfterPaidBusinessListener(handler, context));
    }

    public void query(String outRefundNo, int queryCount) {
        MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidRequest request = new MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidRequest();
        request.outRefundNo = outRefundNo;
        request.queryCount=queryCount;
        startRequest(request, MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponse.class);
    }
}

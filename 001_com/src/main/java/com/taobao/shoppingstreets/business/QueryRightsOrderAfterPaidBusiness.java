/*
 * Queries the rights order for a paid trade. query() copies the trade number and query count into
 * the request and starts it. The listener built in the constructor posts the result to the given
 * Handler.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.shoppingstreets.business.mtop.MtopTaobaoXlifeQueryRightsOrderAfterPaidRequest;
import com.taobao.shoppingstreets.business.mtop.MtopTaobaoXlifeQueryRightsOrderAfterPaidResponse;
import com.taobao.quatavio.business.MTopBusiness;

public class QueryRightsOrderAfterPaidBusiness extends MTopBusiness {
    public QueryRightsOrderAfterPaidBusiness(Handler handler, Context context) {
        super(false, true, new QueryRightsOrderAfterPaidBusinessListener(handler, context));
    }

    public void query(String tradeNo, long queryCount) {
        MtopTaobaoXlifeQueryRightsOrderAfterPaidRequest req = new MtopTaobaoXlifeQueryRightsOrderAfterPaidRequest();
        req.tradeNo = tradeNo;
        req.queryCount = queryCount;
        startRequest(req, MtopTaobaoXlifeQueryRightsOrderAfterPaidResponse.class);
    }
}

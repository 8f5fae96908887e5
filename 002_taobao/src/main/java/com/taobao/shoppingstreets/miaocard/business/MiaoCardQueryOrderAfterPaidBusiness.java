/*
 * Wraps the after-payment order query. The constructor binds a
 * MiaoCardQueryOrderAfterPaidBusinessListener to the caller's Handler. query sends a trade number
 * together with a query count supplied by the caller. It is the only business here built with true
 * as the second superclass flag.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardqueryorderafterpaid.MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidRequest;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardqueryorderafterpaid.MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidResponse;

/**
 * 交易状态拉取和补单
 *
 */
public class MiaoCardQueryOrderAfterPaidBusiness extends MTopBusiness {
    public MiaoCardQueryOrderAfterPaidBusiness(Handler handler, Context context){
        super(false, true, new MiaoCardQueryOrderAfterPaidBusinessListener(handler, context));
    }
    public void query(String tradeNo, int queryCount) {
        MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidRequest request = new MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidRequest();
        request.tradeNo = tradeNo;
        // queryCount is forwarded as given. This class keeps no counter, so any change between
        // calls is up to the caller.
        request.queryCount = queryCount;
        startRequest(request, MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidResponse.class);
    }
}

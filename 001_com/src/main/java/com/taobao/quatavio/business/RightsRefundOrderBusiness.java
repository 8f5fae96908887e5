/*
 * Requests a rights-order refund by trade number. It uses the single-argument MTopBusiness
 * constructor rather than the flagged form, and RightsRefundOrderBusinessListener reports the
 * result to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class RightsRefundOrderBusiness extends MTopBusiness {
    public RightsRefundOrderBusiness(Handler handler, Context context) {
        super(new RightsRefundOrderBusinessListener(handler, context));
    }
    public void query(String tradeNo) {
        MtopTaobaoXlifeRefundRightsOrderRequest request = new MtopTaobaoXlifeRefundRightsOrderRequest();
        request.tradeNo = tradeNo;
        startRequest(request, MtopTaobaoXlifeRefundRightsOrderResponse.class);
    }
}

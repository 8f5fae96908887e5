/*
 * Sends a fast-buy create-order request built from a FastBuyCreateOrderParam, and
 * FastBuyCreateOrderBusinessListener delivers the result to the handler passed in.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class FastBuyCreateOrderBusiness extends MTopBusiness {

    public  FastBuyCreateOrderBusiness(Handler handler,
                          Context context) {
        super(false, true, new FastBuyCreateOrderBusinessListener(handler, context));
    }

    /**
     * Copies the trade number, store id, subject, total fee and undiscountable fee across one
     * field at a time, so param must be non-null.
     */
    public void query(FastBuyCreateOrderParam param){

        MtopTaobaoXlifeFastBuyCreateOrderRequest request = new MtopTaobaoXlifeFastBuyCreateOrderRequest();
        request.tradeNo = param.tradeNo;
        request.storeId = param.storeId;
        request.subject = param.subject;
        request.totalFee = param.totalFee;
        request.undiscountableFee = param.undiscountableFee;

        startRequest(request, MtopTaobaoXlifeFastBuyCreateOrderResponse.class);
    }
}

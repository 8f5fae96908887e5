/*
 * Queries one order by trade number through the MTOP wrapper, with no cache and login UI allowed;
 * GetWait4ConfirmOrderBusinessListener turns the reply into handler messages.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

/**
 * 获取待确认订单
 *
 */
public class GetWait4ConfirmOrderBusiness extends MTopBusiness {

    public GetWait4ConfirmOrderBusiness(Handler handler, Context context) {
        super(false,true,new GetWait4ConfirmOrderBusinessListener(handler, context));
    }

    // tradeNo 交易号
    public void query(String tradeNo) {
        MtopTaobaoXlifeGetWait4ConfirmOrderRequest request = new MtopTaobaoXlifeGetWait4ConfirmOrderRequest();
        request.tradeNo=tradeNo;
        startRequest(request, MtopTaobaoXlifeGetWait4ConfirmOrderResponse.class);
    }
}

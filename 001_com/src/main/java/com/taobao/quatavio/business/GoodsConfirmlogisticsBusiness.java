/*
 * Sends the goods-confirm request for one trade number through the MTOP wrapper, with no cache and
 * login UI allowed; GoodsConfirmlogisticsListener reports the reply as handler messages.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

/**
 * 用户确认收货
 */
public class GoodsConfirmlogisticsBusiness extends MTopBusiness {

    public GoodsConfirmlogisticsBusiness(Handler handler, Context context) {
        super(false,true,new GoodsConfirmlogisticsListener(handler, context));
    }

    //tradeNo  交易号
    public void query(String tradeNo) {
        MtopTaobaoXlifeGoodsConfirmlogisticsRequest request = new MtopTaobaoXlifeGoodsConfirmlogisticsRequest();
        request.setTradeNo(tradeNo);
        startRequest(request, MtopTaobaoXlifeGoodsConfirmlogisticsResponse.class);
    }
}

/*
 * Starts a payment for an order, copying the order id, pay type and source from a DoPayParam.
 * DoPayBusinessListener posts the outcome to the handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.datatype.DoPayParam;

public class DoPayBusiness extends MTopBusiness {

    public DoPayBusiness(Handler mHandler, Context context) {
        super(false, true, new DoPayBusinessListener(mHandler, context));
    }


    /**
     * 发起支付
     * @param param
     */
    public void doPay(DoPayParam param) {
        MtopOrderDoPayRequest request = new MtopOrderDoPayRequest();
        // param is read directly, so it must not be null.
        request.orderId = param.orderId;
        request.payType = param.payType;
        request.from = param.from;
        startRequest(request, MtopOrderDoPayResponse.class);
    }


}

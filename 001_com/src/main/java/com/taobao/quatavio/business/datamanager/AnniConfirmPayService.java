/*
 * Sends an OrderConfirmPayParam straight to QueryUtils.doQuery under the goods confirm-pay API,
 * naming ConfirmPayResponse as the reply type, whose model is a ConfirmPayInfo;
 * OrderConfirmService targets the same API constant.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.ConfirmPayInfo;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.OrderConfirmPayParam;

public class AnniConfirmPayService {


    public static void confirmPay(OrderConfirmPayParam request, CallBack callBack){
        QueryUtils.doQuery(Api.mtop_taobao_xlife_goods_confirmpay, request, callBack, ConfirmPayResponse.class);
    }

    static public class ConfirmPayResponse{
        public ConfirmPayInfo model;
    }
}

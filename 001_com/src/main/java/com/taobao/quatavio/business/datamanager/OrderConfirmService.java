/*
 * Confirms payment for an order. OrderConfirmRequest copies the fields of an OrderConfirmPayParam,
 * and doQuery sends it under the same confirm-pay API that AnniConfirmPayService uses, naming a
 * reply type with a ConfirmPayInfo model.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.ConfirmPayInfo;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.OrderConfirmPayParam;

public class OrderConfirmService {
    public void doQuery(RequestParameter request, CallBack callBack){
        QueryUtils.doQuery(Api.mtop_taobao_xlife_goods_confirmpay, request, callBack, OrderConfirmDetailData.class);
    }

    static public class OrderConfirmRequest extends RequestParameter {
        public String  tradeNo;
        public long actPayFee;
        public String deliverAddress;
        public String quans;
        public long undiscountableFee;
        public long totalFee;
        public String payChannel;
        public String pickupTime;
        /**
         * Copies eight fields one by one, so a null param throws NullPointerException. A field
         * added to OrderConfirmPayParam is not sent until it is also copied here.
         */
        public OrderConfirmRequest(OrderConfirmPayParam param) {
            tradeNo = param.tradeNo;
            actPayFee = param.actPayFee;
            quans = param.quans;
            undiscountableFee = param.undiscountableFee;
            totalFee = param.totalFee;
            payChannel = param.payChannel;
            pickupTime = param.pickupTime;
            deliverAddress = param.deliverAddress;
        }
    }

    static public class OrderConfirmDetailData {
        public ConfirmPayInfo model;
    }
}

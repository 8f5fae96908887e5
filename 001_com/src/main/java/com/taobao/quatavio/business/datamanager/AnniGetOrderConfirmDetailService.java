/*
 * Looks up the order waiting for confirmation by its trade number, sending it through
 * QueryUtils.doQuery and naming a reply type whose model is an OrderDetailInfo.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.OrderDetailInfo;

public class AnniGetOrderConfirmDetailService {


    /**
     * tradeNo is stored as given. It has the same String type as the tradeNo returned in
     * CreateOrderResponseData.
     */
    public static void getOrderConfirmDetail(String tradeNo, CallBack callBack){

        GetOrderConfirmDetailRequest request = new GetOrderConfirmDetailRequest(tradeNo);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_goods_querywait4confirmorder, request, callBack, GetOrderConfirmDetailResponse.class);
    }

    static public class GetOrderConfirmDetailRequest extends RequestParameter{
        public String tradeNo;
        public GetOrderConfirmDetailRequest(String tradeNo){
            this.tradeNo = tradeNo;
        }

    }

    static public class GetOrderConfirmDetailResponse{
        public OrderDetailInfo model;
    }

}

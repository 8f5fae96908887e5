/*
 * Creates an order directly for one item. createOrder packs the store, item, SKU, quantity,
 * receipt way and chosen delivery address into a request and sends it under the
 * direct-create-order API. The reply model carries a user id, a trade number, an alreadyExists
 * flag and a prompt text.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class AnniversaryCreateOrderService {


    /**
     * receiptWay and selectedDeliverAddrId are boxed, so null can be passed and is stored as is.
     */
    public static void createOrder(Long storeId, Long itemId, Long skuId, int quantity, Integer receiptWay, Long selectedDeliverAddrId, CallBack callBack){

        CreateOrderRequest request = new CreateOrderRequest(storeId, itemId, skuId, quantity, receiptWay, selectedDeliverAddrId);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_goods_directcreateorder, request, callBack, CreateOrderResponse.class);
    }

    static public class CreateOrderRequest extends RequestParameter {
        public Long itemId;
        public int quantity;
        public Integer receiptWay;
        public Long skuId;
        public Long storeId;
        public Long selectedDeliverAddrId;
        /**
         * The parameter order differs from the field order, and each argument is assigned by name,
         * so callers must follow the parameter list, storeId first.
         */
        public CreateOrderRequest(Long storeId, Long itemId, Long skuId, int quantity, Integer receiptWay, Long selectedDeliverAddrId){
            this.itemId = itemId;
            this.quantity = quantity;
            this.receiptWay = receiptWay;
            this.skuId = skuId;
            this.storeId = storeId;
            this.selectedDeliverAddrId = selectedDeliverAddrId;
        }
    }

    public static class CreateOrderResponse implements Serializable {
        public CreateOrderResponseData model;
    }

    public static class CreateOrderResponseData implements Serializable {
        public String userId;
        public String tradeNo;
        public boolean alreadyExists;
        public String promptInfo;
    }

}

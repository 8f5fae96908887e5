/*
 * Builds an add-to-cart request from a store id, item id, SKU id and quantity. It sends the
 * request through QueryUtils.doQuery under the add-item-to-shopping-cart API, and the callback
 * receives the outcome. The reply type wraps a model whose itemCount field carries a count back.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class AnniAddItemToCartService {


    /**
     * Static, so callers need no instance. The ids are boxed Longs and are stored as given, null
     * included, while quantity is a primitive int and cannot be null.
     */
    public static void addItemToCart(Long storeId, Long itemId, Long skuId, int quantity, CallBack callBack){

        AddItemToCartRequest request = new AddItemToCartRequest(storeId, itemId, skuId, quantity);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_addItem2Shoppingcart, request, callBack, AddItemToCartResponse.class);
    }

    static public class AddItemToCartRequest extends RequestParameter {
        public Long storeId;
        public Long itemId;
        public Long skuId;
        public int quantity;
        public AddItemToCartRequest(Long storeId, Long itemId, Long skuId, int quantity){
            this.storeId = storeId;
            this.itemId = itemId;
            this.skuId = skuId;
            this.quantity = quantity;
        }

    }

    public static class AddItemToCartResponseData implements Serializable {
        public int itemCount;
    }

    public static class AddItemToCartResponse implements Serializable {
        public AddItemToCartResponseData model;
    }

}

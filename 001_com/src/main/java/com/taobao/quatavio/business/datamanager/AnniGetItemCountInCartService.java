/*
 * Asks for the number of items in the shopping cart. The request carries no caller input, only
 * fixed literals, and the reply type holds the count as a plain int in data.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class AnniGetItemCountInCartService {

    public static void getItemCountInCart(CallBack callBack){

        GetItemCountInCartRequest request = new GetItemCountInCartRequest();
        // These four values are the same on every call, so changing one here alters every
        // cart-count request.
        request.astoreOS = "native";
        request.appSource = "miaojie";
        request.scenario = "online";
        request.buyScenario = "MJAppBuy";
        QueryUtils.doQuery(Api.mtop_taobao_xlife_countShoppingCartItems, request, callBack, GetItemCountInCartResponse.class);
    }

    static public class GetItemCountInCartRequest extends RequestParameter{
        public String astoreOS;
        public String appSource;
        public String scenario;
        public String buyScenario;
    }

    public static class GetItemCountInCartResponse implements Serializable{
        public int data;
    }

}

/*
 * Fetches the shopping cart item count through MegaMTOP and delivers it to a ResponseCallBack.
 * getShoppingCartNum sends fixed request parameters for the native, online MJAppBuy scenario. On
 * receipt it serializes the result data back to JSON and parses it into CartNumResp, then passes
 * the int to onSuccess.
 */
package com.quanoto.android.miaojie_compat.model;

import android.text.TextUtils;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.miaojie_push_bundle.utils.mvp.ResponseCallBack;

import java.util.HashMap;
import java.util.Map;

public class ShoppingCartNumModel {

    public static void getShoppingCartNum(final ResponseCallBack<Integer> callBack) {
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.carts.countCartNum","1.0");
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("astoreOS","native");
        params.put("appSource", "miaojie");
        params.put("scenario", "online");
        params.put("buyScenario", "MJAppBuy");
        mtopRequestParams.data = params;
        MegaMTOP.createInstance().requestData(mtopRequestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                String jsonData = JSON.toJSONString(mtopReceiveDataResult.data);
                if(!TextUtils.isEmpty(jsonData)){
                    CartNumResp bean = JSON.parseObject(jsonData,CartNumResp.class);
                    callBack.onSuccess(bean.data);
                }
            }

            // onError and onFailure are empty, so the callback hears nothing for those outcomes.
            @Override
            public void onError(ErrorResult errorResult) {

            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {

            }
        });
    }

    /**
     * Target shape for the received JSON; the no-argument constructor lets fastjson build it, and
     * a missing data field stays 0.
     */
    public static class CartNumResp {

        public CartNumResp(){}

        public CartNumResp(int data) {
            this.data = data;
        }

        public int data;
    }

}

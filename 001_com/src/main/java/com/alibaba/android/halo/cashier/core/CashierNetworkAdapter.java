/*
 * Supplies the three requests the engine sends. The async and submit requests carry only a fixed
 * API name and version. The query request also appends the caller's reqParams from CashierConfig,
 * together with a deviceExtParams JSON string.
 */
package com.alibaba.android.halo.cashier.core;

import android.content.Context;

import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.plugin.MtopNetworkAdapter;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.pay.PayTask;

import java.util.HashMap;
import java.util.Map;

public class CashierNetworkAdapter extends MtopNetworkAdapter {
    private CashierConfig cashierConfig;

    public CashierNetworkAdapter(Context ctx, CashierConfig cashierConfig) {
        super(ctx);
        this.cashierConfig = cashierConfig;
    }

    @Override public Request initAsyncRequest() {
        Request request = new Request();
        request.setApiName("mtop.cashierplatform.ultron.asyncCashier");
        request.setApiVersion("1.0");
        return request;
    }

    @Override public Request initQueryRequest() {
        Request request = new Request();
        request.setApiName("mtop.cashierplatform.ultron.postCashierConsult");
        request.setApiVersion("1.0");
        HashMap<String, String> reqParams = cashierConfig.reqParams;
        JSONObject deviceExtParams = new JSONObject();
        // The payment SDK method is looked up by reflection, so if the lookup or call fails, only
        // a stack trace is printed and alipaySDKInfo is left out. invoke passes null as the
        // receiver of the static method and null for its Map argument.
        try {
            Class[] parameterTypes = new Class[] {Map.class, Context.class};
            JSONObject jsonObject = (JSONObject) PayTask.class
                    .getMethod("getPreposeCashierRequestParams", parameterTypes)
                    .invoke(null, null, getContext());
            deviceExtParams.put("alipaySDKInfo", jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceExtParams.put("sptCashier", "3.1.8.2");
        // This writes into the config's own map, so the deviceExtParams entry stays in that map
        // and is overwritten on the next query.
        reqParams.put("deviceExtParams", deviceExtParams.toJSONString());
        request.appendParams(reqParams);
        return request;
    }

    @Override public Request initSubmitRequest() {
        Request request = new Request();
        request.setApiName("mtop.cashierplatform.ultron.submitPay");
        request.setApiVersion("1.0");
        return request;
    }
}

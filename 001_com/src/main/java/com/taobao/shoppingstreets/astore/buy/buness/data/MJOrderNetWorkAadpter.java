/*
 * Builds the order page's three Mtop requests: the async update, the render query and the order
 * submit. Each call creates a fresh Request with the same three parameters, and the requests
 * differ only in API name; all three use API version 1.0.
 */
package com.taobao.shoppingstreets.astore.buy.buness.data;

import android.content.Context;

import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.plugin.MtopNetworkAdapter;
import com.alibaba.android.pay.unionpay.UnionPay;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MJOrderNetWorkAadpter extends MtopNetworkAdapter {

    /**
     * These two values are sent as pageType and ultronVersion on all three requests.
     */
    public static final String PAGE_TYPE = "Shipping";
    public static final String ULTRON_VERSION = "2.5";

    public MJOrderNetWorkAadpter(@NotNull Context context) {
        super(context);
    }

    @NotNull
    @Override
    public Request initAsyncRequest() {
        Request request = new Request();

        Map<String, String> params = new HashMap<>();
        params.put("pageType", PAGE_TYPE);
        params.put("ultronVersion", ULTRON_VERSION);
        // The UnionPay wallet check runs again each time a request is built, and its result is
        // concatenated raw into the JSON text, so a true result gives {"hasInstallCUP":true}.
        params.put("exParams", "{\"hasInstallCUP\":" + UnionPay.checkWalletInstalled(getContext(), UnionPay.MODE_RELEASE, null) + "}");
        request.appendParams(params);

        request.setApiName("mtop.trade.order.async.astore");
        request.setApiVersion("1.0");
        return request;
    }

    @NotNull
    @Override
    public Request initQueryRequest() {
        Request request = new Request();

        Map<String, String> params = new HashMap<>();
        params.put("pageType", PAGE_TYPE);
        params.put("ultronVersion", ULTRON_VERSION);
        params.put("exParams", "{\"hasInstallCUP\":" + UnionPay.checkWalletInstalled(getContext(), UnionPay.MODE_RELEASE, null) + "}");

        request.appendParams(params);
        request.setApiName("mtop.trade.order.render.astore");
        request.setApiVersion("1.0");
        return request;
    }

    @NotNull
    @Override
    public Request initSubmitRequest() {
        Request request = new Request();

        Map<String, String> params = new HashMap<>();
        params.put("pageType", PAGE_TYPE);
        params.put("ultronVersion", ULTRON_VERSION);
        params.put("exParams", "{\"hasInstallCUP\":" + UnionPay.checkWalletInstalled(getContext(), UnionPay.MODE_RELEASE, null) + "}");
        request.appendParams(params);
        request.setApiName("mtop.trade.order.submit.astore");
        request.setApiVersion("1.0");
        return request;
    }

}

/*
 * Network adapter that supplies the render, submit and async requests. Each starts from the base
 * default request, appends the same pageType and ultronVersion parameters, and then sets its own
 * API name. Only the API name differs between the three.
 */
package com.taobao.quatavio.astore.buness.data;

import android.content.Context;

import com.alibaba.android.halo.base.plugin.MtopNetworkAdapter;
import com.alibaba.android.halo.base.plugin.remote.Request;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MJRequestManager extends MtopNetworkAdapter {

    /**
     * Sent as the ultronVersion parameter on all three requests; MJParams reads it back in build.
     */
    public static final String ULTRON_VERSION = "2.5";
    public static final String PAGE_TYPE = "Shipping";

    public MJRequestManager(@NotNull Context context) {
        super(context);

    }

    /**
     * Render request; its API name matches MJParams.API_NAME.
     */
    @NotNull
    @Override
    public Request getQueryRequest() {

        Request tradeRequest = getDefaultRequest();

        // Capacity 4 leaves room for the two entries without resizing.
        Map<String, String> extraParams = new HashMap<>(4);
        extraParams.put("pageType", PAGE_TYPE);
        extraParams.put("ultronVersion", ULTRON_VERSION);

        tradeRequest.appendParams(extraParams);

        tradeRequest.setApiName("mtop.trade.order.render.astore");

        return tradeRequest;
    }

    /**
     * Submit request; same parameters as render, with the submit API name.
     */
    @NotNull
    @Override
    public Request getSubmitRequest() {

        Request tradeRequest = getDefaultRequest();

        Map<String, String> extraParams = new HashMap<>(4);
        extraParams.put("pageType", PAGE_TYPE);
        extraParams.put("ultronVersion", ULTRON_VERSION);

        tradeRequest.appendParams(extraParams);

        tradeRequest.setApiName("mtop.trade.order.submit.astore");

        return tradeRequest;
    }

    /**
     * Async request; same parameters as render, with the async API name.
     */
    @NotNull
    @Override
    public Request getAsyncRequest() {

        Request tradeRequest = getDefaultRequest();

        Map<String, String> extraParams = new HashMap<>(4);
        extraParams.put("pageType", PAGE_TYPE);
        extraParams.put("ultronVersion", ULTRON_VERSION);

        tradeRequest.appendParams(extraParams);

        tradeRequest.setApiName("mtop.trade.order.async.astore");

        return tradeRequest;
    }

}

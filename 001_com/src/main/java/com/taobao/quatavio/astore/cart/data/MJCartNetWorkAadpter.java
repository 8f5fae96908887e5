/*
 * Supplies the two cart requests and their requesters to the Halo Mtop adapter. initQueryRequest
 * builds the render request and initAsyncRequest the async render request. Both carry the same
 * five fixed parameters and version "1.0", and differ only in API name. Each requester is an
 * MJCartMtopRequester bound to the matching stored request.
 */
package com.taobao.quatavio.astore.cart.data;

import android.content.Context;

import com.alibaba.android.halo.base.data.BaseRequester;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.plugin.MtopNetworkAdapter;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class MJCartNetWorkAadpter extends MtopNetworkAdapter {
    public MJCartNetWorkAadpter(@NotNull Context context) {
        super(context);
    }

    @NotNull
    @Override
    public Request initAsyncRequest() {
        Request asyncRequest = new Request();
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("astoreOS", "native");
        requestParams.put("appSource", "miaojie");
        requestParams.put("scenario", "online");
        requestParams.put("buyScenario", "MJAppBuy");
        // exParams is itself a JSON string, sent as one parameter value.
        requestParams.put("exParams", "{\"confirmOrderPageVersion\":5}");
        asyncRequest.appendParams(requestParams);
        asyncRequest.setApiName("mtop.alibaba.mos.carts.async.render");
        asyncRequest.setApiVersion("1.0");
        return asyncRequest;
    }

    @Override
    public BaseRequester initAsyncRequester(Request request) {
        // Passes the inherited asyncRequest rather than the request argument.
        return new MJCartMtopRequester(getContext(), asyncRequest);
    }

    @NotNull
    @Override
    public Request initQueryRequest() {
        Request queryRequest = new Request();
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("astoreOS", "native");
        requestParams.put("appSource", "miaojie");
        requestParams.put("scenario", "online");
        requestParams.put("buyScenario", "MJAppBuy");
        requestParams.put("exParams", "{\"confirmOrderPageVersion\":5}");
        queryRequest.appendParams(requestParams);
        queryRequest.setApiName("mtop.alibaba.mos.carts.render");
        queryRequest.setApiVersion("1.0");
        return queryRequest;
    }

    @Override
    public BaseRequester initRenderRequester(Request request) {
        // Likewise uses the inherited queryRequest, not the argument.
        return new MJCartMtopRequester(getContext(), queryRequest);
    }
}

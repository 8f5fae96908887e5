/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.triver.kit.api.model.RequestParams;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Sends a request through the mtop gateway and waits for its answer; subclasses parse the body of
 * a success (S) and of a failure (E).
 */
public abstract class SyncRequestClient<P extends RequestParams, S, E> {
    public P mParams;

    public CommonResponse<S, E> execute(P params) {
        MtopRequest request = new MtopRequest();
        request.setApiName(params.api);
        request.setVersion(params.version);
        request.setData(JSON.toJSONString(params.toMap()));
        MtopResponse response = Mtop.instance(Mtop.Id.INNER, null).build(request, null).syncRequest();
        CommonResponse<S, E> result = new CommonResponse<>();
        byte[] body = response.getBytedata();
        if (response.isApiSuccess()) {
            result.success = true;
            result.successData = body == null ? null : configSuccessResponse(body);
        } else {
            result.success = false;
            result.errorCode = response.getRetCode();
            result.errorMsg = response.getRetMsg();
            result.errorData = body == null ? null : configFailureResponse(body);
        }
        return result;
    }

    public abstract S configSuccessResponse(byte[] successData);

    public abstract E configFailureResponse(byte[] errorData);
}

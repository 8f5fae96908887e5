/*
 * Describes one gateway request that fetches a result by request id: the constructor stores the
 * source and request id, and getApi always names the same fixed gateway API to call.
 */
package com.taobao.taopai.business.cloudcompositor.request.getdata;

import androidx.annotation.Keep;

import com.taobao.taopai.business.cloudcompositor.request.base.IMtopRequest;

@Keep
public class GetDataRequestParams implements IMtopRequest {
    public String src;
    public String requestId;

    public GetDataRequestParams(String src, String requestId) {
        this.src = src;
        this.requestId = requestId;
    }

    @Override
    public String getApi() {
        return "mtop.taobao.tmap.gateway.TmapService.getDataByRequestId";
    }
}

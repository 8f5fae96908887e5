/*
 * Adapts an MtopResponse for the inspector. Headers come from the parent's response constructor,
 * and the response code, ret code and source are read from the held response on each call. The
 * caller supplies the request id and api name, which pair the response with its request. isCached
 * is fixed at false and the retry count at 0.
 */
package com.alibaba.aliweex.interceptor.mtop;

import com.taobao.verify.Verifier;
import com.taobao.weex.devtools.inspector.network.NetworkEventReporter;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Utility class for parsing MTOP response data.
 */
class MtopResponseDescriptor extends MtopHeaderDescriptor implements NetworkEventReporter.InspectorResponse {
    private MtopResponse response;
    private String apiName;
    private String requestId;

    public MtopResponseDescriptor(MtopResponse response, String requestId, String apiName) {
        super(response);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.response = response;
        this.requestId = requestId;
        this.apiName = apiName;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getApiName() {
        return apiName;
    }

    @Override
    public int getResponseCode() {
        return response.getResponseCode();
    }

    @Override
    public String getRetCode() {
        return response.getRetCode();
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public boolean isFromCache() {
       // Any source other than NETWORK_REQUEST counts as from cache, so this can be true while
       // isCached stays false.
       return response.getSource() != MtopResponse.ResponseSource.NETWORK_REQUEST;
    }
}

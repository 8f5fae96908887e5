/*
 * Builds the two gateway POST calls: one submits an async algorithm job, the other fetches its
 * result by request id. Both target version "1.0" without ecode or session. Each is exposed as an
 * RxJava Single that unwraps the response envelope's data field into the matching model.
 */
package com.taobao.taopai.business.cloudcompositor.request;

import com.taobao.taopai.business.cloudcompositor.request.asynccall.AsyncCallRequestParams;
import com.taobao.taopai.business.cloudcompositor.request.asynccall.AsyncCallResponseModel;
import com.taobao.taopai.business.cloudcompositor.request.getdata.GetDataRequestParams;
import com.taobao.taopai.business.cloudcompositor.request.getdata.GetDataResponseModel;
import com.taobao.taopai.business.request.RequestBuilder;

import io.reactivex.Single;

import mtopsdk.mtop.domain.MethodEnum;

class CloudComposeRequestImpl {

    public static Single<GetDataResponseModel> checkResult(String bizLine, String requestId) {
        GetDataRequestParams params = new GetDataRequestParams(bizLine, requestId);
        // The API name comes from the params object, and the response envelope's data is cast to
        // the model type.
        return new RequestBuilder<>(params, GetDataResponseModel.GetDataResponse.class)
            .setTarget(params.getApi(), "1.0")
            .useMethod(MethodEnum.POST)
            .withoutECode()
            .withoutSession()
            .toSingle()
            .map(result -> (GetDataResponseModel) result.data);
    }

    public static Single<AsyncCallResponseModel> submitAsyncCall(AsyncCallRequestParams params) {
        // Same request setup as checkResult, but for the job submission. The envelope's data field
        // is returned as the async-call model.
        return new RequestBuilder<>(params, AsyncCallResponseModel.AsyncCallResponse.class)
            .setTarget(params.getApi(), "1.0")
            .useMethod(MethodEnum.POST)
            .withoutECode()
            .withoutSession()
            .toSingle()
            .map(result -> (AsyncCallResponseModel) result.data);
    }
}

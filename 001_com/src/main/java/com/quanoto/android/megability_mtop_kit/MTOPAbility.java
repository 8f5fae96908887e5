/*
 * Turns a page's MTOP request parameters into an MtopRequest, sends it asynchronously through the
 * Mtop instance of the running application and maps the response to an MTOPReceiveDataResult. The
 * finish listener converts the response on the thread that delivers it, then posts to the main
 * thread. There, a response with API success goes to onReceiveData and any other response goes to
 * onFailure. Both paths carry the same result shape, with data never null.
 */
package com.quanoto.android.megability_mtop_kit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.AbsMTOPAbility;
import com.taobao.android.abilityidl.callback.IAbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.quanoto.android.abilityidl.ability.IMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.ability.IMTOPRequestStreamEvents;
import com.quanoto.android.abilityidl.ability.MTOPErrorInfo;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.miaojie_compat.util.ThreadUtils;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * The "MTOP" ability that the ability hub loads by name: sends a page's request through the app's
 * mtop instance and hands the answer to the caller's events.
 */
public class MTOPAbility extends AbsMTOPAbility {

    @Override
    public void requestData(IAbilityContext context, MTOPRequestParams params, final IMTOPRequestDataEvents callback) {
        MtopRequest request = new MtopRequest();
        // params.needLogin is passed to setNeedEcode, and data is sent as JSON text, or as "{}"
        // when the page gave none.
        request.setApiName(params.api);
        request.setVersion(params.v);
        request.setNeedEcode(params.needLogin);
        request.setData(params.data == null ? "{}" : JSON.toJSONString(params.data));
        // Any method other than "POST", in any letter case and null included, is sent as GET;
        // params.timeout becomes the connection timeout in milliseconds.
        Mtop.instance(IntimeRuntime.getApplication()).build(request, params.ttid)
                .reqMethod("POST".equalsIgnoreCase(params.method) ? MethodEnum.POST : MethodEnum.GET)
                .setConnectionTimeoutMilliSecond(params.timeout)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object ctx) {
                        final MtopResponse response = event.getMtopResponse();
                        // The result is built before posting, so the main thread only has to
                        // choose which event to call.
                        final MTOPReceiveDataResult result = toResult(response);
                        // the page's events update its views: they run on the main thread
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.isApiSuccess()) {
                                    callback.onReceiveData(result);
                                } else {
                                    callback.onFailure(result);
                                }
                            }
                        });
                    }
                })
                .asyncRequest();
    }

    @Override
    public void prefetchData(IAbilityContext context, MTOPRequestParams params, IAbilityCallback callback) {
    }

    @Override
    public void requestStream(IAbilityContext context, MTOPRequestParams params, IMTOPRequestStreamEvents callback) {
    }

    private static MTOPReceiveDataResult toResult(MtopResponse response) {
        MTOPReceiveDataResult result = new MTOPReceiveDataResult();
        result.api = response.getApi();
        result.v = response.getV();
        if (response.getRet() != null) {
            // The ret array becomes a list; a null array leaves result.ret unset.
            result.ret = Arrays.asList(response.getRet());
        }
        if (response.getBytedata() != null) {
            try {
                // The body is decoded as UTF-8 and only its "data" object is kept, so
                // {"data":{"a":1}} gives {"a":1}, while a body without a "data" key gives null and
                // then the empty object below.
                JSONObject body = JSON.parseObject(new String(response.getBytedata(), StandardCharsets.UTF_8));
                result.data = body == null ? null : body.getJSONObject("data");
            } catch (RuntimeException e) {
                // a body that is not JSON is treated like an answer without a body
                result.data = null;
            }
        }
        if (result.data == null) {
            // callers read data on failure too (SaveAllImage's message): an answer without a body has empty data
            result.data = new JSONObject();
        }
        if (!response.isApiSuccess()) {
            // On failure the response's ret code and message are added as errorInfo, and data
            // stays filled as above.
            MTOPErrorInfo error = new MTOPErrorInfo();
            error.errorCode = response.getRetCode();
            error.errorMsg = response.getRetMsg();
            result.errorInfo = error;
        }
        return result;
    }
}

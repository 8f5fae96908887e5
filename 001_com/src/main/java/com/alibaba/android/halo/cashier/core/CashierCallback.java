/*
 * Connects the engine's submit results to the pay flow. A successful submit parses data.result
 * from the response into a PayRequest, keeps it, and starts a PayTask with the settings from
 * CashierConfig. Each failure path reports through the config's payCallback and then finishes the
 * engine. onActivityResult later uses the stored PayRequest to map the returned pay_result extra
 * to a callback, so it does nothing until a submit has set it.
 */
package com.alibaba.android.halo.cashier.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.HaloEngineCallback;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.utils.JsonUtil;
import com.alibaba.android.halo.cashier.utils.CashierAlarmMonitor;
import com.alibaba.android.pay.PayRequest;
import com.alibaba.android.pay.PayResultInfo;
import com.alibaba.android.pay.PayTask;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class CashierCallback extends HaloEngineCallback {
    private CashierConfig config;
    /**
     * Set in onSubmitSuccess; onActivityResult ignores any result while this is still null.
     */
    private PayRequest payRequest;

    public CashierCallback(CashierConfig config) {
        this.config = config;
    }

    /**
     * Only the "pay_result" extra, compared without case, chooses the callback: "success", "fail"
     * and "cancel" go to success, failure and abort, each with its matching return URL. Any other
     * value, or a missing intent, extras, callback or request, returns without a callback;
     * requestCode and resultCode are not read.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) return;
        if (config.payCallback == null) return;
        if (data.getExtras() == null) return;
        String result = data.getExtras().getString("pay_result");
        String resultData = data.getExtras().getString("result_data");
        if (TextUtils.isEmpty(result)) return;
        if (payRequest == null) return;

        if (result.equalsIgnoreCase("success")) {
            config.payCallback.onPaySuccess(payRequest.getSuccessReturnUrl(), new PayResultInfo(result, resultData, payRequest));
        } else if (result.equalsIgnoreCase("fail")) {
            config.payCallback.onPayFailure(payRequest.getFailReturnUrl(), new PayResultInfo(result, resultData, payRequest));
        } else if (result.equalsIgnoreCase("cancel")) {
            config.payCallback.onPayAbort(payRequest.getUnknownReturnUrl(), new PayResultInfo(result, resultData, payRequest));
        }
    }

    @Override public void onSubmitFailed(@NonNull HaloEngine haloEngine, @NonNull HaloNetworkResponse response, @NonNull BaseEvent event) {
        super.onSubmitFailed(haloEngine, response, event);
        submitPayFailed(haloEngine, response.getRetCode(), response.getRetMsg(), payRequest);
    }

    @Override public void onSubmitSuccess(@NonNull HaloEngine haloEngine, @NonNull HaloNetworkResponse response, @NonNull BaseEvent event) {
        super.onSubmitSuccess(haloEngine, response, event);

        // The response bytes are decoded with the platform default charset and parsed as JSON, and
        // only the "data" object is kept.
        JSONObject data = JSON.parseObject(new String(response.getBytedata())).getJSONObject("data");
        if (data == null) {
            submitPayFailed(haloEngine, response.getRetCode(), response.getRetMsg(), payRequest);
            return;
        }
        // A data object without "result" reports its own responseCode and responseMessage instead
        // of the network ones.
        if (!data.containsKey("result")) {
            submitPayFailed(haloEngine, data.getString("responseCode"), data.getString("responseMessage"), payRequest);
            return;
        }
        payRequest = JsonUtil.toJavaObject(data.getJSONObject("result"), PayRequest.class);
        if (payRequest.isSucceeded()) {
            PayTask payTask = new PayTask();
            payTask.setAlipayExtendParams(config.alipayExtendParams)
                    .setWxAppId(config.wxAppId)
                    .setMonitor((CashierAlarmMonitor) haloEngine.getAlarmMonitor());
            // The engine context is cast to Activity, so the engine must be hosted in an Activity
            // for payment to start.
            payTask.executePay((Activity) haloEngine.getContext(), payRequest, config.payCallback, config.payInterceptor);
        } else {
            submitPayFailed(haloEngine, payRequest.getErrorCode(), payRequest.getErrorMessage(), payRequest);
        }
    }

    /**
     * Reports failure with an empty return URL, then calls finish on the engine.
     */
    protected void submitPayFailed(HaloEngine haloEngine, String errorCode, String errorMsg, PayRequest payRequest) {
        config.payCallback.onPayFailure("", new PayResultInfo(errorCode, errorMsg, payRequest));
        haloEngine.finish();
    }
}

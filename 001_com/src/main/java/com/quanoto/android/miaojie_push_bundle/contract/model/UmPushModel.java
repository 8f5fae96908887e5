/*
 * Sends push-binding requests over MTOP and turns the results into string callbacks. bind and
 * unbind build the same three-field request map, which differs only in the API name, and send it
 * through a new MegaMTOP instance. The asynchronous result reaches ResponseCallBack in one of two
 * ways. Transport errors, and responses whose data serializes to an empty string, go to onError
 * with a localized hint. Business failures go to onFailure, with the server's errorMsg when one is
 * present.
 */
package com.quanoto.android.miaojie_push_bundle.contract.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.miaojie_push_bundle.utils.mvp.ResponseCallBack;
import com.quanoto.android.mjpush.R;

import java.util.HashMap;
import java.util.Map;

public class UmPushModel {
    /**
     * The platType value is fixed at "2", while thirdType and deviceToken come from the caller;
     * the context is used only to resolve the hint strings.
     */
    public void bind(Context context, String thirdType, String deviceToken, final ResponseCallBack<String> callBack) {
        MTOPRequestParams mTOPRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.mos.tmc.push.message.bind",
                "1.0");
        Map requsetMap = new HashMap<>();
        requsetMap.put("thirdType", thirdType);
        requsetMap.put("platType", "2");
        requsetMap.put("deviceToken", deviceToken);
        // The raw Map is assigned as the request payload; its three keys are the only fields sent.
        mTOPRequestParams.data = requsetMap;
        MegaMTOP megaMTOP = MegaMTOP.createInstance();
        megaMTOP.requestData(mTOPRequestParams,
                new IMegaMTOPRequestDataEvents() {
                    @Override
                    public void onError(ErrorResult errorResult) {
                        // The ErrorResult is not inspected, so every transport error gives the
                        // same network-failure text.
                        callBack.onError(context.getString(R.string.push_network_failure_hint));
                    }

                    @Override
                    public void onFailure(MTOPReceiveDataResult mTOPReceiveDataResult) {
                        // Falls back to the generic hint when there is no result or no errorInfo,
                        // so onFailure always receives a non-null message source.
                        if (mTOPReceiveDataResult == null || mTOPReceiveDataResult.errorInfo == null) {
                            callBack.onFailure(context.getString(R.string.push_network_failure_hint));
                        } else {
                            callBack.onFailure(mTOPReceiveDataResult.errorInfo.errorMsg);
                        }
                    }

                    @Override
                    public void onReceiveData(MTOPReceiveDataResult mTOPReceiveDataResult) {
                        // The response data is serialized back to a JSON string with fastjson, and
                        // that string is what onSuccess receives.
                        String json = JSON.toJSONString(mTOPReceiveDataResult.data);
                        if (!TextUtils.isEmpty(json)) {
                            callBack.onSuccess(json);
                        } else {
                            // An empty serialization counts as an error, and it uses the
                            // network-error hint rather than the failure hint used for transport
                            // errors.
                            callBack.onError(context.getString(R.string.push_network_error_hint));
                        }
                    }
                });
    }

    /**
     * Mirrors bind in request shape and callback routing; only the MTOP API name differs.
     */
    public void unbind(Context context, String thirdType, String deviceToken, final ResponseCallBack<String> callBack) {
        MTOPRequestParams mTOPRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.mos.tmc.push.message.unbind",
                "1.0");
        Map requsetMap = new HashMap<>();
        requsetMap.put("thirdType", thirdType);
        requsetMap.put("platType", "2");
        requsetMap.put("deviceToken", deviceToken);
        mTOPRequestParams.data = requsetMap;
        MegaMTOP megaMTOP = MegaMTOP.createInstance();
        megaMTOP.requestData(mTOPRequestParams,
                new IMegaMTOPRequestDataEvents() {
                    @Override
                    public void onError(ErrorResult errorResult) {
                        callBack.onError(context.getString(R.string.push_network_failure_hint));
                    }

                    @Override
                    public void onFailure(MTOPReceiveDataResult mTOPReceiveDataResult) {
                        if (mTOPReceiveDataResult == null || mTOPReceiveDataResult.errorInfo == null) {
                            callBack.onFailure(context.getString(R.string.push_network_failure_hint));
                        } else {
                            callBack.onFailure(mTOPReceiveDataResult.errorInfo.errorMsg);
                        }
                    }

                    @Override
                    public void onReceiveData(MTOPReceiveDataResult mTOPReceiveDataResult) {
                        String json = JSON.toJSONString(mTOPReceiveDataResult.data);
                        if (!TextUtils.isEmpty(json)) {
                            callBack.onSuccess(json);
                        } else {
                            callBack.onError(context.getString(R.string.push_network_error_hint));
                        }
                    }
                });
    }
}

/*
 * Wraps chat-message server calls: checking whether history with a user exists, clearing that
 * history, and reporting how a chat was started. Each builds MTOPRequestParams, fills a String map
 * and fires MegaMTOP.requestData asynchronously. Only queryHistoryExist reports back to a
 * ResponseCallBack. Here errors go to onError with a failure hint and server failures to onFailure
 * with errorMsg when present. clearMessage and initiateImChat take no callback; their outcome is
 * visible only in logs or not at all.
 */
package com.quanoto.android.miaojie_im_bundle.contract.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.model.BaseV2Model;
import com.quanoto.android.miaojie_im_bundle.model.HistoryMessage;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息
 */
public class ImMessageModel {
    /**
     * 查询顾客与当前塘主聊天记录是否存在
     *
     * @param context
     * @param userId
     * @param maxDateStr
     * @param responseCallBack
     */
    public void queryHistoryExist(Context context, String userId, String maxDateStr, ResponseCallBack<HistoryMessage> responseCallBack) {
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.community.history.exist","1.0");
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("toUserId",userId);
        // maxDateStr is passed through as given; the method does no date formatting.
        paramsMap.put("maxDateStr",maxDateStr);
        requestParams.data = paramsMap;
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                responseCallBack.onError(context.getString(R.string.im_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult data) {
                if (data != null && data.errorInfo != null) {
                    responseCallBack.onFailure(data.errorInfo.errorMsg);
                } else {
                    responseCallBack.onFailure(context.getString(R.string.im_network_failure_hint));
                }
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {
                String json = JSON.toJSONString(data.data);
                // fastjson renders a null payload as the text "null", so that case is routed to
                // onError together with an empty string.
                if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                    // The variable has the raw BaseV2Model type, so the payload comes back as
                    // Object and is cast to HistoryMessage below.
                    BaseV2Model v2Model = JSON.parseObject(json, new TypeReference<BaseV2Model<HistoryMessage>>() {
                    });
                    // When the success flag is false, the caller gets the error hint through
                    // onError.
                    if (v2Model.isSuccess()) {
                        HistoryMessage historyMessage = (HistoryMessage) v2Model.getModel();
                        responseCallBack.onSuccess(historyMessage);
                    } else {
                        responseCallBack.onError(context.getString(R.string.im_network_error_hint));
                    }
                } else {
                    responseCallBack.onError(context.getString(R.string.im_network_error_hint));
                }
            }
        });
    }


    /**
     * 清空消息的
     * @param userId
     */
    public void clearMessage(String userId) {
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.community.history.clean", "1.0");
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("toUserId", userId);
        requestParams.data = dataMap;
        // Every callback body is empty, so the caller never learns whether the history was
        // cleared.
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {

            }

            @Override
            public void onFailure(MTOPReceiveDataResult data) {

            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {

            }
        });
    }


    /**
     * 首次进入会话 用于告诉顾客发起来源
     *
     * @param toUserId 塘主用户id
     * @param entrance 进入方式
     * @param counterId 塘主柜台id
     * @param ext IM扩展字段
     * @param encryptedStr 加密字段 防刷
     */
    public void initiateImChat(String toUserId, String entrance, String counterId, String ext, String encryptedStr) {
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.community.initiateImChat", "1.0");
        Map<String, String> dataMap = new HashMap<>();
        // The sender id comes from UserManager rather than from the caller, so only toUserId and
        // the other fields are supplied by the caller.
        dataMap.put("fromUserId", UserManager.getUserId());
        dataMap.put("toUserId", toUserId);
        dataMap.put("entrance", entrance);
        dataMap.put("encryptedStr", encryptedStr);
        // Both null and "" become "0", so the server always receives a counterId value.
        dataMap.put("counterId", TextUtils.isEmpty(counterId) ? "0" : counterId);
        dataMap.put("ext", ext);
        requestParams.data = dataMap;
        // The whole parameter map, encryptedStr included, is logged as JSON at error level.
        Log.e("miaojie_im_bundle", "initiateImChat:" + JSON.toJSONString(dataMap));
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("miaojie_im_bundle", "initiateImChat onError");
            }

            @Override
            public void onFailure(MTOPReceiveDataResult data) {
                // The server message is appended only when both the result and its errorInfo are
                // present; otherwise the log line ends with an empty string.
                Log.e("miaojie_im_bundle", "initiateImChat onFailure" + (data != null && data.errorInfo != null ? data.errorInfo.errorMsg : ""));
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {
                Log.e("miaojie_im_bundle", "initiateImChat onReceiveData");

            }
        });
    }
}

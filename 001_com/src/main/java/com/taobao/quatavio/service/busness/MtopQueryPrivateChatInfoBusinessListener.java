/*
 * Turns the private chat info response into a Handler message. onSuccess pulls the model out of
 * the typed response and posts 101, or 102 when no model is found. onError posts 102 with the raw
 * MtopResponse. Each callback clears the inherited handler after posting, so one instance serves
 * one request.
 */
package com.taobao.quatavio.service.busness;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
        * 私信信息接口回调
        */
public class MtopQueryPrivateChatInfoBusinessListener extends MTopBusinessListener {
    public MtopQueryPrivateChatInfoBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }
    /**
     * Walks response, then data, then model, and returns null if any link is missing or the object
     * is not a MtopQueryPrivateChatInfoResponse.
     */
    private MtopQueryPrivateChatInfoResponseDataModel getModel(BaseOutDo baseOutDo) {
        if (baseOutDo != null && baseOutDo instanceof MtopQueryPrivateChatInfoResponse) {
            MtopQueryPrivateChatInfoResponse response = (MtopQueryPrivateChatInfoResponse)baseOutDo;
            if (response != null && response.getData() != null &&
                    response.getData().model != null) {
                return response.getData().model;
            }
        }
        return null;
    }
    @Override
    public void onError(MtopResponse response, Object handler) {
        Message message = mHandler.obtainMessage(102, response);
        mHandler.sendMessage(message);
        mHandler = null;
    }
    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object handler) {
        MtopQueryPrivateChatInfoResponseDataModel model = getModel(baseOutDo);
        // 101 成功，102 失败（无有效数据）
        int outId = model == null ? 102 : 101;
        Message message = mHandler.obtainMessage(outId, model);
        mHandler.sendMessage(message);
        mHandler = null;
    }
}

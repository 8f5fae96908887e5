/*
 * Turns the outcome of the like-shop request into a single handler message. A true success flag in
 * the response data gives 80012; anything else gives 80013.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AttentionShopItemBusinessListener extends MTopBusinessListener {

    public AttentionShopItemBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object objectExtra) {
        // The failure code is sent here without a payload, unlike in onSuccess, so a handler must
        // allow a null obj.
        Message mesage = mHandler.obtainMessage(80013);
        mHandler.sendMessage(mesage);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object objectExtra) {
        // Stays null when the response has an unexpected type or no data, which leads to the
        // failure code.
        MtopTaobaoTaojieUserLikeShopResponseData responseData = null;
        if (null != mtopBaseOutDo && mtopBaseOutDo instanceof MtopTaobaoTaojieUserLikeShopResponse) {
            MtopTaobaoTaojieUserLikeShopResponse mapi = (MtopTaobaoTaojieUserLikeShopResponse)mtopBaseOutDo;
            if(null != mapi.getData()) {
                responseData = mapi.getData();
            }
        }

        int eventId = responseData != null && responseData.success ? 80012 : 80013;
        Message mesage = mHandler.obtainMessage(eventId, responseData);
        mHandler.sendMessage(mesage);
        // Once the message is sent, the handler reference is dropped, so this listener reports
        // only one result.
        mHandler = null;
    }
}

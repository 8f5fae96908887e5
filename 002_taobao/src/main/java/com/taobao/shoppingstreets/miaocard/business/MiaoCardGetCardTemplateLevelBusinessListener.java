/*
 * Reports the card-template-level result as one Handler message. Success posts 80259 with the
 * MiaoCardGetCardTemplateLevelInfo. Both errors and a response of another type or with no data
 * post 80261. Receivers can tell these apart only by obj: the server message text on error, null
 * otherwise.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardGetCardTemplateLevelInfo;
import com.taobao.shoppingstreets.miaocard.net.mtop.getcardtemplatelevel.MtopTaobaoXlifeCardGetCardTemplateLevelResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MiaoCardGetCardTemplateLevelBusinessListener extends MTopBusinessListener {

    public MiaoCardGetCardTemplateLevelBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object o) {
        // Falls back to the newly created String when getRetMsg is null, so error messages always
        // carry a String object.
        String title = new String();
        if (response.getRetMsg() != null) {
            title = response.getRetMsg();
        }
        Message msg = mHandler.obtainMessage(80261, title);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        MiaoCardGetCardTemplateLevelInfo model = null;
        int messageType = 80259;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCardGetCardTemplateLevelResponse) {
            MtopTaobaoXlifeCardGetCardTemplateLevelResponse stationListResponse = (MtopTaobaoXlifeCardGetCardTemplateLevelResponse) baseOutDo;
            if (stationListResponse.getData() != null) {
                // model itself may be null here. Unlike the balance-detail listener, that still
                // yields 80259, so handlers of 80259 must accept a null obj.
                model = stationListResponse.getData().model;
            } else {
                messageType = 80261;
            }
        } else {
            messageType = 80261;
        }
        Message msg = mHandler.obtainMessage(messageType, model);
        mHandler.sendMessage(msg);
        // The handler reference is dropped after the single message, so this listener serves one
        // request only.
        mHandler = null;
    }
}

/*
 * Maps the after-payment order response to one Handler message, with a code order that differs
 * from the other listeners. It posts 80267 only when a model is present and 80266 otherwise. On
 * error it posts 80265 with the server message text.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardQueryOrderAfterPaidInfo;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardqueryorderafterpaid.MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidResponse;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardqueryorderafterpaid.MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MiaoCardQueryOrderAfterPaidBusinessListener extends MTopBusinessListener {
    public MiaoCardQueryOrderAfterPaidBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object o) {
        String title = new String();
        if (response.getRetMsg() != null) {
            title = response.getRetMsg();
        }
        Message msg = mHandler.obtainMessage(80265, title);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        MiaoCardQueryOrderAfterPaidInfo model = null;
        // This default of 80266 covers two cases, each with a null obj: a response of another
        // type, and a matching response with no data or a null model.
        int messageType = 80266;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidResponse) {
            MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidResponse stationListResponse = (MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidResponse) baseOutDo;
            if (stationListResponse.getData() != null) {
                MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidResponseData data = stationListResponse.getData();
                model = data.model;
            } else {
                model = null;
            }
            // The choice rests on model alone. For example, data present but model null gives
            // 80266, while any non-null model gives 80267.
            if(model != null) {
                messageType = 80267;
            }
        } else {
            // Reassigns the same default, so a response of the wrong type ends the same way as an
            // empty one.
            messageType = 80266;
        }

        Message msg = mHandler.obtainMessage(messageType, model);
        mHandler.sendMessage(msg);
        // Clearing the handler makes the listener single-use; a new business and listener are
        // needed for each query.
        mHandler = null;
    }
}

/*
 * Turns the result of the balance-detail request into one message on the caller's Handler. An
 * error posts 80258 with the server message text. A success posts 80256 with the decoded
 * MiaoCardGetBalanceDetailInfo. A success whose response has the wrong type, has no data, or has a
 * model without records posts 80257. The listener then drops its handler.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardGetBalanceDetailInfo;
import com.taobao.shoppingstreets.miaocard.net.mtop.getbalancedetail.MtopTaobaoXlifeCardinstanceGetBalanceDetailResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MiaoCardGetBalanceDetailBusinessListener extends MTopBusinessListener {
    public MiaoCardGetBalanceDetailBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object o) {
        // Replaced by getRetMsg only when that is non-null, so the error message always carries a
        // String object.
        String title = new String();
        if (response.getRetMsg() != null) {
            title = response.getRetMsg();
        }
        Message msg = mHandler.obtainMessage(80258, title);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        MiaoCardGetBalanceDetailInfo model = null;
        int messageType = 80256;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCardinstanceGetBalanceDetailResponse) {
            MtopTaobaoXlifeCardinstanceGetBalanceDetailResponse stationListResponse = (MtopTaobaoXlifeCardinstanceGetBalanceDetailResponse) baseOutDo;
            if (stationListResponse.getData() != null) {
                model = stationListResponse.getData().model;
                // Unlike the other card listeners, a model whose records list is null also counts
                // as empty. When the model exists but records is null, that model is still
                // attached to the 80257 message, so obj is not always null there.
                if (model == null || model.records == null) {
                    messageType = 80257;
                }
            } else {
                messageType = 80257;
            }
        } else {
            messageType = 80257;
        }

        Message msg = mHandler.obtainMessage(messageType, model);
        mHandler.sendMessage(msg);
        // Clearing mHandler leaves this listener unable to post again, so each instance must
        // receive exactly one callback.
        mHandler = null;
    }
}

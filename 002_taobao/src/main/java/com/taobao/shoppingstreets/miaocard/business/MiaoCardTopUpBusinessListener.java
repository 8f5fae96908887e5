/*
 * Posts the top-up outcome to the caller's Handler as one message. Success posts 80247 with the
 * MiaoCardTopUpInfo. A response of another type or without data posts 80248 with a null object. An
 * error posts 80249 with the server message text.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardTopUpInfo;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardtopup.MtopTaobaoXlifeCardinstanceTopUpResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MiaoCardTopUpBusinessListener extends MTopBusinessListener {
    public MiaoCardTopUpBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object o) {
        // Replaced by getRetMsg only when that is non-null, so the error message object is never
        // null.
        String title = new String();
        if (response.getRetMsg() != null) {
            title = response.getRetMsg();
        }
        Message msg = mHandler.obtainMessage(80249, title);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        MiaoCardTopUpInfo model = null;
        int messageType = 80247;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCardinstanceTopUpResponse) {
            MtopTaobaoXlifeCardinstanceTopUpResponse stationListResponse = (MtopTaobaoXlifeCardinstanceTopUpResponse) baseOutDo;
            if (stationListResponse.getData() != null) {
                // Non-null data with a null model still reports 80247, with a null obj.
                model = stationListResponse.getData().model;
            } else {
                messageType = 80248;
            }
        } else {
            messageType = 80248;
        }

        Message msg = mHandler.obtainMessage(messageType, model);
        mHandler.sendMessage(msg);
        // The handler is cleared after the one message, so the listener is single-use.
        mHandler = null;
    }
}

/*
 * Posts the sign-and-top-up outcome to the caller's Handler as one message. Success posts 80244
 * with the MiaoCardSignAndTopUpInfo. A response of another type or without data posts 80245 with a
 * null object. An error posts 80246 with the server message text.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardSignAndTopUpInfo;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardsignandtopup.MtopTaobaoXlifeCardinstanceSignAndTopUpResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MiaoCardSignAndTopUpBusinessListener extends MTopBusinessListener {
    public MiaoCardSignAndTopUpBusinessListener(Handler handler, Context context) {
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
        Message msg = mHandler.obtainMessage(80246, title);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        MiaoCardSignAndTopUpInfo model = null;
        int messageType = 80244;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCardinstanceSignAndTopUpResponse) {
            MtopTaobaoXlifeCardinstanceSignAndTopUpResponse stationListResponse = (MtopTaobaoXlifeCardinstanceSignAndTopUpResponse) baseOutDo;
            if (stationListResponse.getData() != null) {
                // A present data block with a null model still reports 80244, with a null obj.
                model = stationListResponse.getData().model;
            } else {
                messageType = 80245;
            }
        } else {
            messageType = 80245;
        }

        Message msg = mHandler.obtainMessage(messageType, model);
        mHandler.sendMessage(msg);
        // After this the listener holds no handler, so each instance must get exactly one
        // callback.
        mHandler = null;
    }
}

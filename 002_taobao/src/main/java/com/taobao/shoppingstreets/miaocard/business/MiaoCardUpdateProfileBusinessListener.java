/*
 * Posts the profile-update outcome to the caller's Handler as one message. Success posts 80250
 * with the MiaoCardUpdateProfileInfo. A response of another type or without data posts 80251 with
 * a null object. An error posts 80252 with the server message text.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardUpdateProfileInfo;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardupdateprofile.MtopTaobaoXlifeCardinstanceUpdateProfileResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MiaoCardUpdateProfileBusinessListener extends MTopBusinessListener {
    public MiaoCardUpdateProfileBusinessListener(Handler handler, Context context) {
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
        Message msg = mHandler.obtainMessage(80252, title);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        MiaoCardUpdateProfileInfo model = null;
        int messageType = 80250;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCardinstanceUpdateProfileResponse) {
            MtopTaobaoXlifeCardinstanceUpdateProfileResponse stationListResponse = (MtopTaobaoXlifeCardinstanceUpdateProfileResponse) baseOutDo;
            if (stationListResponse.getData() != null) {
                // Non-null data with a null model still reports 80250, with a null obj.
                model = stationListResponse.getData().model;
            } else {
                messageType = 80251;
            }
        } else {
            messageType = 80251;
        }

        Message msg = mHandler.obtainMessage(messageType, model);
        mHandler.sendMessage(msg);
        // The handler is cleared after sending, so each listener instance must receive exactly one
        // callback.
        mHandler = null;
    }
}

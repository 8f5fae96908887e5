/*
 * Posts the member-profile outcome to the caller's Handler as a single message. Success posts
 * 80241 with the MiaoCardGetProfileInfo. A response of another type or with no data posts 80242
 * with a null object. An error posts 80243 with the server message text.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardGetProfileInfo;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardgetprofile.MtopTaobaoXlifeCardinstanceGetProfileResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MiaoCardGetProfilelBusinessListener extends MTopBusinessListener {
    public MiaoCardGetProfilelBusinessListener(Handler handler, Context context) {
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
        Message msg = mHandler.obtainMessage(80243, title);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        MiaoCardGetProfileInfo model = null;
        int messageType = 80241;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCardinstanceGetProfileResponse) {
            MtopTaobaoXlifeCardinstanceGetProfileResponse stationListResponse = (MtopTaobaoXlifeCardinstanceGetProfileResponse) baseOutDo;
            if (stationListResponse.getData() != null) {
                // A null model inside non-null data still reports 80241, with a null obj.
                model = stationListResponse.getData().model;
            } else {
                messageType = 80242;
            }
        } else {
            messageType = 80242;
        }
        Message msg = mHandler.obtainMessage(messageType, model);
        mHandler.sendMessage(msg);
        // Dropping the handler leaves this listener unable to post again, so each instance serves
        // one request.
        mHandler = null;
    }
}

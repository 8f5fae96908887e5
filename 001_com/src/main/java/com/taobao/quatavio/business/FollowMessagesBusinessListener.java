/*
 * Turns the follow-messages reply into Handler messages: 11053 with no payload on error, and 11052
 * with a response-data object on success. On success the payload is never null, and when its inner
 * data is missing an empty one with an empty follow list is put in its place. Each callback sets
 * mHandler to null after sending, so one listener instance delivers one result.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FollowMessagesBusinessListener extends MTopBusinessListener {

    public FollowMessagesBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }


    @Override
    public void onError(MtopResponse response, Object o) {
        Message msg = mHandler.obtainMessage(11053);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        // Starts from an empty data object, so a null reply, a reply of the wrong type or a null
        // getData() still yields a payload.
        MtopTaobaoTaojieFollowMessagesResponseData data = new MtopTaobaoTaojieFollowMessagesResponseData();
        if(baseOutDo != null && (baseOutDo instanceof MtopTaobaoTaojieFollowMessagesResponse)) {
            MtopTaobaoTaojieFollowMessagesResponse businessResponse = (MtopTaobaoTaojieFollowMessagesResponse)baseOutDo;
            if(businessResponse.getData() != null) {
                data = businessResponse.getData();
            }
        }
        if (data.data == null) {
            // 保证返回给界面的 data 及其列表非空
            data.data = new MtopTaobaoTaojieFollowMessagesResponseData.FollowMessagesResponse();
            data.data.followList = new ArrayList<MtopTaobaoTaojieFollowMessagesResponseData.FollowMessageInfo>();
        }

        Message msg = mHandler.obtainMessage(11052, data);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}

/*
 * Turns the outcome of the already-unregistered member query into handler messages: an error posts
 * what code 90517 with the raw response, and a success posts code 90516 with a Boolean.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MemberManageAlreadyunRegisterBusinessListener extends MTopBusinessListener {

    public MemberManageAlreadyunRegisterBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object page) {
        // The raw response is passed along so the receiver can inspect the failure.
        Message msg = mHandler.obtainMessage(90517, response);
        mHandler.sendMessage(msg);

        //解引用
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object page) {
        // Stays false when the data is missing, of another type, or has no payload, so the message
        // always carries a Boolean.
        boolean result = false;
        if (data != null && data instanceof MtopMosMemberManageAlreadyunregisteredResponse) {
            MtopMosMemberManageAlreadyunregisteredResponse res = (MtopMosMemberManageAlreadyunregisteredResponse) data;
            if(res.getData() != null) {
                result = res.getData().data;
            }
        }

        Message msg = mHandler.obtainMessage(90516, Boolean.valueOf(result));
        mHandler.sendMessage(msg);
    }
}

/*
 * Turns the update response into one Handler message. What 11020 or 11021 carries the response
 * data and is chosen by its success flag, 39312 means there is no usable data, and 11022 is sent
 * on error.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class UpdateUserInfoBusinessListener extends MTopBusinessListener {

    public UpdateUserInfoBusinessListener(Handler mHandler, Context context) {
        super(mHandler,context);
    }

    public void onError(MtopResponse mtopResponse, Object mtopObj) {
        Message msgObj = mHandler.obtainMessage(11022);
        mHandler.sendMessage(msgObj);
        // The handler is cleared after one message, so each listener serves a single request, and
        // a later callback would find it null.
        mHandler = null;
    }

    public void onSuccess(MtopResponse mtopResponse, BaseOutDo mtopOutDoObj, Object mtopObj) {
        MtopTaobaoTaojieUpdateUserResponseData outData = null;
        if (mtopOutDoObj != null && mtopOutDoObj instanceof MtopTaobaoTaojieUpdateUserResponse) {
            MtopTaobaoTaojieUpdateUserResponse responseOutDoObj = (MtopTaobaoTaojieUpdateUserResponse) mtopOutDoObj;
            if (responseOutDoObj.getData() != null) {
                outData = (MtopTaobaoTaojieUpdateUserResponseData) responseOutDoObj.getData();
            }
        }
        Message msgObj = null;
        if (outData != null) {
            if (outData.success) {
                msgObj = mHandler.obtainMessage(11020, outData);
            } else {
                msgObj = mHandler.obtainMessage(11021, outData);
            }

        } else {
            // Reached when the out object is null, is of another type or has null data, and obj is
            // then null.
            msgObj = mHandler.obtainMessage(39312, outData);
        }
        mHandler.sendMessage(msgObj);
        mHandler = null;
    }

}

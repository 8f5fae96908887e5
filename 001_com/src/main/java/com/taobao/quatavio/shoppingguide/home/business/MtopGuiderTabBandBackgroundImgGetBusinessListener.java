/*
 * Turns the outcome of the background image request into one Handler message. It sends 90561 with
 * the Model as obj when the reply carries a model, 90562 with a null obj when the call succeeded
 * without one, and 90563 on error.
 */
package com.taobao.quatavio.shoppingguide.home.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopGuiderTabBandBackgroundImgGetBusinessListener extends MTopBusinessListener {

    public MtopGuiderTabBandBackgroundImgGetBusinessListener(Handler handler, Context cxt) {
        super(handler, cxt);
    }

    @Override
    public void onError(MtopResponse response, Object baseOutDo) {
        Message msg = mHandler.obtainMessage(90563);
        mHandler.sendMessage(msg);
        // Clearing the reference after sending means this listener cannot post through it again.
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object object) {
        // Starts as the empty-result code and changes to 90561 only when the body is the expected
        // response type with both data and model present.
        int message_cat = 90562;
        MtopGuiderTabBandBackgroundImgGetResponseData.Model result = null;

        if (baseOutDo != null && baseOutDo instanceof MtopGuiderTabBandBackgroundImgGetResponse) {
            MtopGuiderTabBandBackgroundImgGetResponse response1 = (MtopGuiderTabBandBackgroundImgGetResponse) baseOutDo;
            if (response1.getData() != null && response1.getData().model != null) {
                result = response1.getData().model;
                message_cat = 90561;
            }
        }
        Message msg = mHandler.obtainMessage(message_cat,result);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}

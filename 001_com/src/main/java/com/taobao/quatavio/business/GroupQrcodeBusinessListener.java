/*
 * Turns the share call's outcome into one Handler message. Success posts 601 with no payload; an
 * error posts 602 carrying the raw MtopResponse.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GroupQrcodeBusinessListener extends MTopBusinessListener {

    public GroupQrcodeBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object obj) {

        //提交失败
        Message msg = mHandler.obtainMessage(602, response);
        mHandler.sendMessage(msg);
        // Drops the handler after its single post, so each listener instance serves one answer and
        // must not be reused for another request.
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
        int resultCode = 601;
        Message msg = mHandler.obtainMessage(resultCode);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

	
}

/*
 * Reports the pre-check outcome to the caller's Handler: 1011 on success and 1012 on error, both
 * with the MtopResponse as obj because no body is parsed. The handler is cleared after the one
 * post, so an instance serves one request.
 */
package com.taobao.quatavio.service.busness;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class PrivateChatInterceptBusinessListener extends MTopBusinessListener {

    public PrivateChatInterceptBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object handler) {
        Message message = mHandler.obtainMessage(1012,response);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object handler) {
        Message message = mHandler.obtainMessage(1011,response);
        mHandler.sendMessage(message);
        mHandler = null;
    }
}

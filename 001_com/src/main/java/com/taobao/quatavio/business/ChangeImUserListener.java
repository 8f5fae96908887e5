/*
 * Sends 1031 with no object on success and 1032 carrying the raw MtopResponse on error. It then
 * drops the handler, so the listener reports only once.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ChangeImUserListener extends MTopBusinessListener {

	public ChangeImUserListener(Handler handler, Context context) {
        super(handler, context);
    }

	public void onError(MtopResponse response, Object requestContext) {
        // Passing the whole response lets the receiver read both its code and its message.
        Message msg = mHandler.obtainMessage(1032, response);
        mHandler.sendMessage(msg);
        mHandler = null;
	}

	public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
		Message msg = mHandler.obtainMessage(1031);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
	
}

/*
 * Posts 201 with no object on success and 202 carrying the raw MtopResponse on error. It then
 * releases the handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CreateNotmalGroupChatBusinessListener extends MTopBusinessListener {
	
	public CreateNotmalGroupChatBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

	public void onError(MtopResponse response, Object requestContext) {
        Message msg = mHandler.obtainMessage(202, response);
        mHandler.sendMessage(msg);
        mHandler = null;
	}
	
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		// The reply body is not forwarded, so a receiver of 201 learns only that the call
		// succeeded.
		Message msg = mHandler.obtainMessage(201);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

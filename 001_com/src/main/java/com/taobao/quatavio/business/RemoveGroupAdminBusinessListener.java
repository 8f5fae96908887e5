/*
 * Turns the remove-administrator call's outcome into a Handler message. An error posts what 1042
 * with the raw MtopResponse as its object. A success posts 1041 with no payload. Each callback
 * clears mHandler after sending, so one listener instance delivers at most one message.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class RemoveGroupAdminBusinessListener extends MTopBusinessListener{

	public RemoveGroupAdminBusinessListener(Handler handler, Context context){
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object reserved) {
		Message msg = mHandler.obtainMessage(1042, response);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object reserved) {
		Message msg = mHandler.obtainMessage(1041);
		mHandler.sendMessage(msg);
		mHandler = null;		
	}
	
}

/*
 * Turns the outcome of the park-record request into one Handler message: 70010 when the API
 * reports success, 70011 otherwise.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AddParkLocusBusinessListener extends MTopBusinessListener {
	
	public AddParkLocusBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		// Network-level errors carry no payload, only the failure code.
		Message msg = mHandler.obtainMessage(70011);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
		int flag = 70010;
		if(!response.isApiSuccess()) {
			flag = 70011;
		} else {
			flag = 70010;
		}
		// The raw response rides along as the message object, so the receiver can read it on
		// either code.
		Message msg = mHandler.obtainMessage(flag, response);
		mHandler.sendMessage(msg);
	}
}

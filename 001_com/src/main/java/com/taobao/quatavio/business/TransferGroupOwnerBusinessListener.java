/*
 * Turns the ownership-transfer outcome into a Handler message. An error posts 902 with the raw
 * MtopResponse, and a success posts 901 with no payload. Clearing mHandler afterwards limits each
 * instance to one message.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class TransferGroupOwnerBusinessListener extends MTopBusinessListener{

	public TransferGroupOwnerBusinessListener(Handler handler, Context context){
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object reserved) {
		Message msg = mHandler.obtainMessage(902, response);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object reserved) {
		Message msg = mHandler.obtainMessage(901);
		mHandler.sendMessage(msg);
		mHandler = null;		
	}
	
}

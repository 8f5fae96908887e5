/*
 * Converts a pay-for-parking reply into one message on the caller's handler, then clears the
 * handler reference. Errors carry code 90020 and the response's message text. Successes carry
 * 90019 with the response data only when that data has a model.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class PayforParkBusinessListener extends MTopBusinessListener {
	public PayforParkBusinessListener(Handler h, Context c) {
		super(h, c);
	}
	
	@Override
    public void onError(MtopResponse response, Object businessObj) {
		String errCode = new String();
		if (response.getRetMsg() != null) {
			errCode = response.getRetMsg();
		}
		Message msg =  mHandler.obtainMessage(90020,errCode);
 		mHandler.sendMessage(msg);
 		mHandler = null;
	}
	
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object businessObj) {
		MtopTaobaoTaojieParkingPayForParkingResponseData data = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieParkingPayForParkingResponse) {
			MtopTaobaoTaojieParkingPayForParkingResponse rawData = (MtopTaobaoTaojieParkingPayForParkingResponse) baseOutDo;
			if (rawData.getData() != null) {
				data =  rawData.getData();
			}
		}
		// Data without a model keeps the initial code
		int msgResultCode = 90020;
		if (data != null) {
			if (data.model != null) {
				msgResultCode = 90019;
			} else {
				// Data lacking a model is discarded, so the 90020 message carries null rather than
				// a partial object.
				data = null;
			}
		} else {
			msgResultCode = 90020;
		}
		Message msg =  mHandler.obtainMessage(msgResultCode,data);
		mHandler.sendMessage(msg);
		mHandler = null;
	} 
}

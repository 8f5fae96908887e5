/*
 * Reports the outcome of a payment-complete-info request to the caller's handler as a single
 * message, then drops its handler reference. Errors post 90035 with the response's message text or
 * an empty string. Successes post the unwrapped response data under a code chosen by whether that
 * data arrived and whether it carries a model.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ParkingPaymentCompleteBusinessListener extends MTopBusinessListener {
	public ParkingPaymentCompleteBusinessListener(Handler h, Context c) {
		super(h, c);
	}
	
	@Override
    public void onError(MtopResponse response, Object businessObj) {
		String errCode = new String();
		if (response.getRetMsg() != null) {
			errCode = response.getRetMsg();
		}
		Message msg =  mHandler.obtainMessage(90035,errCode);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
	
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object businessObj) {
		MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData data = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponse) {
			MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponse rawData = (MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponse)baseOutDo;
			if (rawData.getData() != null) {
				data = rawData.getData();
			} 
		}
		
		// Code stays 90035 when no data was unwrapped; data with a model gives 90034, data without
		// one gives 90036, and in both of those cases the data object itself is sent.
		int msgResultCode  = 90035;
		if (data != null) {
			if (data.model != null) {
				msgResultCode = 90034;
			} else {
				msgResultCode = 90036;
			}
		}
		Message msg =  mHandler.obtainMessage(msgResultCode,data);
		mHandler.sendMessage(msg);
		mHandler = null;
	} 
}

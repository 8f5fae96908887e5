/*
 * Turns the reply to a paged request for parking history records into one Android Handler message.
 * Failures post code 90032 with the response's message text. Successes post 90031, 90033 or 90032,
 * depending on the records returned. The handler reference is dropped after that message, so each
 * listener instance reports once.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ParkingPayRecordBusinessListener extends MTopBusinessListener {

	public ParkingPayRecordBusinessListener(Handler h, Context c) {
		super(h, c);
	}
	
	@Override
    public void onError(MtopResponse response, Object businessObj) {
		// Falls back to an empty string when the response has no message text, so the message
		// object is never null.
		String errCode = new String();
		if (response.getRetMsg() != null) {
			errCode = response.getRetMsg();
		}
		Message msg = mHandler.obtainMessage(90032, errCode);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object businessObj) {
		MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponseData data = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponse) {
			MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponse rawData = (MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponse) baseOutDo;
			if (rawData.getData() != null) {
				data = rawData.getData();
			}
		}

		// 90032 stays when no data was unwrapped; data with a non-empty model list gives 90031 and
		// an empty list gives 90033, e.g. three records give 90031.
		int msgResultCode = 90032;
		if (data != null) {
			if (data.model.size() > 0) {
				msgResultCode = 90031;
			} else {
				msgResultCode = 90033;
			}
		}
		Message msg = mHandler.obtainMessage(msgResultCode, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
	
}

/*
 * Turns the outcome of the account check into one handler message per callback, then clears the
 * handler reference so the listener serves a single request. onError sends 11075 with no payload.
 * onSuccess picks 39312, 11074 or 11075 from the reply data and sends that data along.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryHasAlipayAccountBusinessListener extends
		MTopBusinessListener {

	public QueryHasAlipayAccountBusinessListener(Handler handler, Context c) {
		super(handler, c);
	}

	@Override
	public void onError(MtopResponse mtopResponse, Object reserved) {
		Message message = mHandler
				.obtainMessage(11075);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo,
			Object reserved) {
		MtopTaobaoTaojieHasAlipayAccountResponseData responseData = null;
		MtopTaobaoTaojieHasAlipayAccountResponse objResult = null;
		if ((baseOutDo != null) && (baseOutDo instanceof MtopTaobaoTaojieHasAlipayAccountResponse)) {
			objResult = (MtopTaobaoTaojieHasAlipayAccountResponse) baseOutDo;
			if (objResult.getData() != null) {
				responseData = objResult.getData();
				// Marks the data as received. Because this is set whenever data exists, the 39312
				// branch below is taken only when the reply or its data is null.
				responseData.datasuccess = true;
			} else {
				responseData = null;
			}
		} else {
			responseData = null;
		}

		int requestFlag = 0;
		// Data present with success true gives 11074; with success false it gives 11075, the same
		// code onError sends.
		if (responseData == null || !responseData.datasuccess) {
			requestFlag = 39312;
		} else if (responseData.success) {
			requestFlag = 11074;
		} else {
			requestFlag = 11075;
		}
		Message message = mHandler.obtainMessage(requestFlag, responseData);
		mHandler.sendMessage(message);
		mHandler = null;
	}
}

/*
 * Reports the parking check to the Handler once: 90045 with the data when a model is present,
 * 39312 when data or model is missing, and 90046 with the server message on error.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CheckParkingBusinessListener extends MTopBusinessListener {
	
	public CheckParkingBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		// The payload falls back to an empty string, so on this path the receiver gets no null
		// message text.
		String msgStr = new String();
		if(response.getRetMsg() != null) {
		    msgStr = response.getRetMsg();
		}
		Message msg = mHandler.obtainMessage(90046, msgStr);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
		MtopTaobaoTaojieParkingCheckParkingResponseData result = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieParkingCheckParkingResponse) {
			MtopTaobaoTaojieParkingCheckParkingResponse outputDo = (MtopTaobaoTaojieParkingCheckParkingResponse) baseOutDo;
			if (outputDo.getData() != null) {
				result = outputDo.getData();
			}
		}
		int flag = 90045;
		if(result == null || result.model == null) {
			flag = 39312;
		}
		// The whole data object is sent, not just its model.
		Message msg = mHandler.obtainMessage(flag, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

/*
 * Reports the discount-rule query to the Handler. On error it sends 90048 with the server's return
 * message. On success it sends 90047 with the data when the data's result is present, and 39312
 * otherwise. Each callback sets mHandler to null after sending.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetDiscountRuleByTypeBusinessListener extends MTopBusinessListener {
	
	public GetDiscountRuleByTypeBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onError(MtopResponse response, Object o) {
		// Uses an empty string when getRetMsg() is null, so the error payload is never null.
		String errorStr = new String();
		if(response.getRetMsg() != null)
			errorStr = response.getRetMsg() ;
		Message msg = mHandler.obtainMessage(90048, errorStr);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
		MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData data = null;
		
		if(baseOutDo != null && (baseOutDo instanceof MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponse)) {
			MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponse businessResponse = (MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponse) baseOutDo;
			if (businessResponse.getData() != null) {
				data = businessResponse.getData();
			}
		}
		// 39312 is the default, and that message still carries data, which may be null or hold a
		// null result.
		int ids = 39312;
		if(data != null && data.result != null){
			ids = 90047;
		}
		
		Message msg = mHandler.obtainMessage(ids, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}

/*
 * Turns the result of one charge-rule request into a single Message on the Handler given at
 * construction. On success the message carries the reply's data object; on error it carries the
 * server's return text. Each callback clears mHandler after sending.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkingGetChargeRuleResponse;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkingGetChargeRuleResponseData;

public class GetParkChargeRuleInfoBusinessListener extends MTopBusinessListener {

	public GetParkChargeRuleInfoBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse mtopResponse, Object requestContext) {
		// Starts as an empty string so the message object is non-null even when the response has
		// no return text.
		String message = new String();
		if (mtopResponse.getRetMsg() != null) {
			message = mtopResponse.getRetMsg();
		}
		Message msg = mHandler.obtainMessage(90026, message);
	    mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo,
			Object requestContext) {
		MtopTaobaoTaojieParkingGetChargeRuleResponseData responseData = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieParkingGetChargeRuleResponse) {
			MtopTaobaoTaojieParkingGetChargeRuleResponse response = (MtopTaobaoTaojieParkingGetChargeRuleResponse) baseOutDo;
			if (response.getData() != null) {
				responseData = response.getData();
				responseData.success = true;
			}
		}
		// 90027 is kept unless the data object exists and has a model. A typed reply with data
		// gets success set to true first, so the model check decides the code.
		int what = 90027;
		if (responseData != null && responseData.success && (responseData.model != null)) {
			what = 90025;
		}
		// responseData may be null here and is still sent as the message object.
		Message msg = mHandler.obtainMessage(what, responseData);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

/*
 * Reports the pay confirmation to the Handler once: 80235 when typed data with a model arrives,
 * 80236 otherwise, and 80237 with the server message on error.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ConfirmPayConsumptionBusinessListener extends MTopBusinessListener {
	
	public ConfirmPayConsumptionBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		// Falls back to an empty string when the server gives no message.
		String msgStr = new String();
		if(response.getRetMsg() != null) {
		    msgStr = response.getRetMsg();
		}
		Message msg = mHandler.obtainMessage(80237, msgStr);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
		MtopTaobaoXlifeConfirmPayForConsumptionResponseData result = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeConfirmPayForConsumptionResponse) {
			MtopTaobaoXlifeConfirmPayForConsumptionResponse outputDo = (MtopTaobaoXlifeConfirmPayForConsumptionResponse) baseOutDo;
			if (outputDo.getData() != null) {
				result = outputDo.getData();
				// Because success is set here, only missing data or a missing model gives 80236 in
				// the check below.
				result.success = true;
			}
		}
		int flag = 80236;
		if(result == null || result.getModel() == null || !result.success) {
			flag = 80236;
		} else {
			flag = 80235;
		}
		
		// The data object is the payload on both the success and failure codes, and it may be
		// null.
		Message msg = mHandler.obtainMessage(flag, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

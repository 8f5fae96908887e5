/*
 * Reports a rights-order confirmation to the Handler once: 80214 with the order info on success,
 * 80215 when data or model is missing, and 80216 with the server message on error.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.ConfirmRightsOrderInfo;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeConfirmRightsOrderResponse;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeConfirmRightsOrderResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ConfirmRightsOrderBusinessListener extends MTopBusinessListener {
	
	public ConfirmRightsOrderBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		// An empty string is used when the server sends no message, so the error payload is not
		// null.
		String msgStr = new String();
		if(response.getRetMsg() != null) {
		    msgStr = response.getRetMsg();
		}
		Message msg = mHandler.obtainMessage(80216, msgStr);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
		MtopTaobaoXlifeConfirmRightsOrderResponseData result = null;
		// Only the model is forwarded, not the response data, so receivers get a
		// ConfirmRightsOrderInfo or null.
		ConfirmRightsOrderInfo confirmRightsOrderInfo = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeConfirmRightsOrderResponse) {
			MtopTaobaoXlifeConfirmRightsOrderResponse outputDo = (MtopTaobaoXlifeConfirmRightsOrderResponse) baseOutDo;
			if (outputDo.getData() != null) {
				result = outputDo.getData();
			}
		}
		int flag = 80214;
		// A wrong output type also ends here, because result stays null.
		if(result == null || result.model == null) {
			flag = 80215;
		} else {
			confirmRightsOrderInfo = result.model;
		}
		Message msg = mHandler.obtainMessage(flag, confirmRightsOrderInfo);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

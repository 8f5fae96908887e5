/*
 * Unwraps a rebate pre-calculation reply down to its PayReturnRights model and posts it to the
 * caller's handler as one message, clearing the handler afterwards. Errors post 80243 with the
 * response's message text. Successes post 80241 with the model, or 80242 with null when any layer
 * of the reply is missing.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.PayReturnRights;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifePreCalRebateItemsResponse;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifePreCalRebateItemsResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class PreCallRebateItemsBusinessListener extends MTopBusinessListener {
	public PreCallRebateItemsBusinessListener(Handler h, Context c) {
		super(h, c);
	}
	
	@Override
    public void onError(MtopResponse response, Object businessObj) {
		String errCode = new String();
		if (response.getRetMsg() != null) {
			errCode = response.getRetMsg();
		}
		Message  msg =  mHandler.obtainMessage(80243, errCode);
	    mHandler.sendMessage(msg);
	    mHandler = null;
	}
	
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object businessObj) {
		PayReturnRights data = null;
		// The default 80242 covers a wrong response type, missing data and a null model alike;
		// only reaching the model switches to 80241, so the message object is null exactly when
		// the code is 80242.
		int msgResultCode = 80242;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifePreCalRebateItemsResponse) {
			MtopTaobaoXlifePreCalRebateItemsResponse rawData = (MtopTaobaoXlifePreCalRebateItemsResponse)baseOutDo;
			if (rawData.getData() != null) {
				MtopTaobaoXlifePreCalRebateItemsResponseData detailData = rawData.getData();
				if (detailData.model != null) {
					data = detailData.model;
					msgResultCode = 80241;
				}
			}
		
		}
		Message msg =  mHandler.obtainMessage(msgResultCode,data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

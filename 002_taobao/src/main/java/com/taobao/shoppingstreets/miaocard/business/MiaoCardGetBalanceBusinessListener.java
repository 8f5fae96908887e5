/*
 * Turns one balance reply into one message on the caller's Handler. onError posts 80255 with the
 * return message, or an empty String when none is given. onSuccess posts 80253 with the
 * MiaoCardGetBalanceInfo when data is present, else 80254 with null. The handler is released after
 * the single post.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardGetBalanceInfo;
import com.taobao.shoppingstreets.miaocard.net.mtop.getbalance.MtopTaobaoXlifeCardinstanceGetBalanceResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MiaoCardGetBalanceBusinessListener extends MTopBusinessListener {

	public MiaoCardGetBalanceBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		// Ensures obj is a String even when the response has no return message.
		String retMsg = new String();
		if (response.getRetMsg() != null) {
			retMsg = response.getRetMsg();
		}
		Message msg = mHandler.obtainMessage(80255, retMsg);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
		MiaoCardGetBalanceInfo resultData = null;
		int eventId = 80254;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCardinstanceGetBalanceResponse) {
			MtopTaobaoXlifeCardinstanceGetBalanceResponse dataBody = 
					(MtopTaobaoXlifeCardinstanceGetBalanceResponse) baseOutDo;
			// As in the sign-up listener, only data is checked, so code 80253 may arrive with a
			// null model as obj.
			if (dataBody.getData() != null) {
				resultData = dataBody.getData().model;
				eventId = 80253;
			}
		}
		// No request id is set, so concurrent balance queries through one handler are
		// distinguished only by order of arrival.
		Message msg = mHandler.obtainMessage(eventId, resultData);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}

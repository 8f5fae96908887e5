/*
 * Turns one user-card reply into one message on the caller's Handler. onError posts 90107.
 * onSuccess posts 90106 with the UserCardModel when the response, its data and its model are
 * non-null, else 90108 with null. No request id is kept, so arg1 is left unset and the receiver
 * tells replies apart by code alone.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.quatavio.business.MtopTaobaoXlifeCardGetUserCardResponse;
import com.taobao.quatavio.business.MtopTaobaoXlifeCardGetUserCardResponseData;
import com.taobao.quatavio.business.datatype.UserCardModel;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetUserCardBusinessListener extends MTopBusinessListener {

	public GetUserCardBusinessListener(Handler handler,Context context){
		super(handler, context);
	}
	
	@Override
	public void onError(MtopResponse response, Object requestContext) {
		// An error message has neither an object nor an arg1, only its code.
		Message msg = mHandler.obtainMessage(90107);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		UserCardModel resultData = null;
		// This stays the outcome for a reply of another class, a missing data block or a null
		// model.
		int eventId = 90108;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCardGetUserCardResponse) {
			MtopTaobaoXlifeCardGetUserCardResponse dataBody = (MtopTaobaoXlifeCardGetUserCardResponse) baseOutDo;
			if (dataBody != null && dataBody.getData() != null) {
				MtopTaobaoXlifeCardGetUserCardResponseData data = dataBody.getData();
				if (data.model != null) {
					resultData = data.model;
					eventId = 90106;
				}
			}
		}
		// obj is null unless eventId became 90106. Posting and then clearing the handler limits
		// this listener to one reply.
		Message msg = mHandler.obtainMessage(eventId, resultData);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}

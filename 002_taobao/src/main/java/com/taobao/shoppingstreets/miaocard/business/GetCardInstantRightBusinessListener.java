/*
 * Turns one instant-rights reply into one message on the caller's Handler. onError posts code
 * 90119 with no object. onSuccess posts 90118 with the CardInstantRightModel when the response,
 * its data and its model are all present, and 90120 with a null object otherwise. Each message
 * carries the stored request id in arg1, and the handler reference is dropped once the message is
 * posted.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.shoppingstreets.miaocard.net.info.CardInstantRightModel;
import com.taobao.shoppingstreets.miaocard.net.mtop.getcardinstanceright.MtopTaobaoXlifeCardGetCardInstantRightsResponse;
import com.taobao.shoppingstreets.miaocard.net.mtop.getcardinstanceright.MtopTaobaoXlifeCardGetCardInstantRightsResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetCardInstantRightBusinessListener extends MTopBusinessListener {

	/**
	 * Echoed into arg1 of every outgoing message so the receiver can match a reply to the request
	 * that started it.
	 */
	private int requestId;
	
	public GetCardInstantRightBusinessListener(Handler handler,Context context, int requestId){
		super(handler, context);
		this.requestId = requestId;
	}
	
	@Override
	public void onError(MtopResponse response, Object requestContext) {
		Message msg = mHandler.obtainMessage(90119);
		msg.arg1 = requestId;
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		CardInstantRightModel resultData = null;
		// This is the default for any reply that fails a check below. For example, a response
		// whose data holds a null model still posts 90120, with a null object.
		int eventId = 90120;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCardGetCardInstantRightsResponse) {
			MtopTaobaoXlifeCardGetCardInstantRightsResponse dataBody = (MtopTaobaoXlifeCardGetCardInstantRightsResponse) baseOutDo;
			if (dataBody != null && dataBody.getData() != null) {
				MtopTaobaoXlifeCardGetCardInstantRightsResponseData data = dataBody.getData();
				if (data.model != null) {
					resultData = data.model;
					eventId = 90118;
				}
			}
		}
		// The model travels as the message's obj. It is null whenever eventId is still 90120, so a
		// receiver only needs to read obj for code 90118.
		Message msg = mHandler.obtainMessage(eventId, resultData);
		msg.arg1 = requestId;
		mHandler.sendMessage(msg);
		// Clearing the inherited handler field after the single post leaves this listener without
		// a handler, so it serves one reply only.
		mHandler = null;
	}

}

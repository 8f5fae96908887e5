/*
 * Turns one template-rights reply into one message on the caller's Handler. onError posts 90116,
 * and onSuccess posts 90115 with the CardTemplateRightModel or 90117 with null. The request id, if
 * one was given, rides in arg1 of either message. The handler reference is cleared after the post,
 * so each listener handles a single reply.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.shoppingstreets.miaocard.net.info.CardTemplateRightModel;
import com.taobao.shoppingstreets.miaocard.net.mtop.getcardtemplateright.MtopTaobaoXlifeCardGetCardTemplateRightsResponse;
import com.taobao.shoppingstreets.miaocard.net.mtop.getcardtemplateright.MtopTaobaoXlifeCardGetCardTemplateRightsResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetCardTemplateRightBusinessListener extends MTopBusinessListener {

	/**
	 * Stays 0 when the two-argument constructor is used. Either way it is written into arg1 on
	 * every path.
	 */
	private int requestId;
	
	public GetCardTemplateRightBusinessListener(Handler handler,Context context){
		super(handler, context);
	}
	
	public GetCardTemplateRightBusinessListener(Handler handler,Context context, int requestId){
		super(handler, context);
		this.requestId = requestId;
	}
	
	@Override
	public void onError(MtopResponse response, Object requestContext) {
		// The error message carries no object, only the request id in arg1.
		Message msg = mHandler.obtainMessage(90116);
		msg.arg1 = requestId;
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		CardTemplateRightModel resultData = null;
		// Assumed until the response, its data and its model all prove non-null. Only then does
		// the code switch to 90115.
		int eventId = 90117;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCardGetCardTemplateRightsResponse) {
			MtopTaobaoXlifeCardGetCardTemplateRightsResponse dataBody = (MtopTaobaoXlifeCardGetCardTemplateRightsResponse) baseOutDo;
			if (dataBody != null && dataBody.getData() != null) {
				MtopTaobaoXlifeCardGetCardTemplateRightsResponseData data = dataBody.getData();
				if (data.model != null) {
					resultData = data.model;
					eventId = 90115;
				}
			}
		}
		// For example, a listener built with request id 3 whose reply lacks data posts a message
		// with what = 90117, obj = null and arg1 = 3.
		Message msg = mHandler.obtainMessage(eventId, resultData);
		msg.arg1 = requestId;
		mHandler.sendMessage(msg);
		// Dropping the handler means this listener does not post again.
		mHandler = null;
	}

}

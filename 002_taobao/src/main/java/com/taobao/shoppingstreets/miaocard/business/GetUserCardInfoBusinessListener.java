/*
 * Turns one card-info reply into one message on the caller's Handler. onError posts 90110.
 * onSuccess posts 90109 with the UserCardInfoModel when every level of the response is present,
 * else 90111 with null. No request id is stored, and the handler reference is released after the
 * single post.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.quatavio.business.datatype.UserCardInfoModel;
import com.taobao.shoppingstreets.miaocard.net.mtop.getusercardinfo.MtopTaobaoXlifeCardGetUserCardInfoResponse;
import com.taobao.shoppingstreets.miaocard.net.mtop.getusercardinfo.MtopTaobaoXlifeCardGetUserCardInfoResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetUserCardInfoBusinessListener extends MTopBusinessListener {

	public GetUserCardInfoBusinessListener(Handler handler,Context context){
		super(handler, context);
	}
	
	@Override
	public void onError(MtopResponse response, Object requestContext) {
		// Only the code is sent; the failed MtopResponse is not passed on to the handler.
		Message msg = mHandler.obtainMessage(90110);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		UserCardInfoModel resultData = null;
		// Kept for any success callback whose body is of another class or lacks data or a model.
		int eventId = 90111;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCardGetUserCardInfoResponse) {
			MtopTaobaoXlifeCardGetUserCardInfoResponse dataBody = (MtopTaobaoXlifeCardGetUserCardInfoResponse) baseOutDo;
			if (dataBody != null && dataBody.getData() != null) {
				MtopTaobaoXlifeCardGetUserCardInfoResponseData data = dataBody.getData();
				if (data.model != null) {
					resultData = data.model;
					eventId = 90109;
				}
			}
		}
		// For a full reply the message is what = 90109 with obj set to the model; otherwise it is
		// what = 90111 with obj null.
		Message msg = mHandler.obtainMessage(eventId, resultData);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}

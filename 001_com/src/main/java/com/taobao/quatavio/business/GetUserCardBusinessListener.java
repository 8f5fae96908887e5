/*
 * Turns a user card reply into one Handler message. onError posts the request-error code.
 * onSuccess posts either the card model or a null payload under a separate no-card code. The
 * handler is cleared after either path, so the listener handles one reply only.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.UserCardModel;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetUserCardBusinessListener  extends MTopBusinessListener{

	public GetUserCardBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse mtopResponse, Object reserved) {
		// 90107: request error
		Message m = mHandler.obtainMessage(90107);
		mHandler.sendMessage(m);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse mtopResponse,BaseOutDo data,Object reserved) {
		UserCardModel userCard =null;
		boolean isSuccess = false;
		if(data!=null && data instanceof MtopTaobaoXlifeCardGetUserCardResponse){
			MtopTaobaoXlifeCardGetUserCardResponse myData = (MtopTaobaoXlifeCardGetUserCardResponse)data;
			if(myData.getData()!=null){
				MtopTaobaoXlifeCardGetUserCardResponseData reusltData = myData.getData();
				// Success needs the model itself, not just a body, so a body with a null model
				// gives the no-card code with a null payload.
				if(reusltData.model!=null){
					userCard = reusltData.model;
					isSuccess = true;
				}
			}
		}
		// 90106: card found, 90108: no card in the response
		int action = isSuccess ? 90106 : 90108;
		// The payload is null on every failure path, so receivers must check obj before they use
		// it.
		Message m = mHandler.obtainMessage(action, userCard);
		mHandler.sendMessage(m);
		mHandler = null;
	}
}

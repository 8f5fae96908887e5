/*
 * Maps the parking-state reply to one of three message codes: 90007 when the response data holds a
 * model, 90009 when data arrived without a model, and 90008 when there is no data or the call
 * failed.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetUserParkingStateBusinessListener extends MTopBusinessListener {

	public GetUserParkingStateBusinessListener(Handler msgHandler, Context context) {
		super(msgHandler, context);
	}

	@Override
	public void onError(MtopResponse response, Object handler) {

		// onError reads response without a null check and sends its return message, or an empty
		// string when there is none, as the 90008 payload; a 90008 from onSuccess carries null
		// instead.
		String errmsg = new String();
		if( response.getRetMsg() != null ){
			errmsg = response.getRetMsg();
		}
		
		Message msg = mHandler.obtainMessage(90008, errmsg);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object handler) {
		MtopTaobaoTaojieParkingGetUserParkingStateResponseData result = null;
		if(data != null && data instanceof MtopTaobaoTaojieParkingGetUserParkingStateResponse){
		    MtopTaobaoTaojieParkingGetUserParkingStateResponse getUserParkingStateResponse = (MtopTaobaoTaojieParkingGetUserParkingStateResponse)data;
			if(getUserParkingStateResponse.getData() != null){
			    result = getUserParkingStateResponse.getData();
			}
		}
		
		int msgId = 90008;
		if( result != null ){
			if( result.model != null ){
				msgId = 90007;
			}else{
				msgId = 90009;
			}
		}
		
		Message msg = mHandler.obtainMessage(msgId, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

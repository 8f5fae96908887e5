/*
 * Turns a user-phone reply into one Message on the Handler and clears mHandler afterwards. onError
 * sends code 11057 with no object.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetUserPhoneBusinessListener extends MTopBusinessListener{
	public GetUserPhoneBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onError(MtopResponse mtopResponse, Object requestContext) {
		Message msg = mHandler.obtainMessage(11057);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
	
	@Override
	public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
		MtopTaobaoTaojieGetUserPhoneResponseData responseData = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieGetUserPhoneResponse) {
			MtopTaobaoTaojieGetUserPhoneResponse response = (MtopTaobaoTaojieGetUserPhoneResponse)baseOutDo;
			// Any non-null data is accepted and marked successful without checking its contents.
			if ( response.getData() != null) {
				responseData = response.getData();
				responseData.success = true;
			}
		}
		// 39312 stays when the reply had another type or no data, and it is then sent with a null
		// object. Otherwise the code is 11056 on success or 11057.
		int what = 39312;
		if (responseData != null ) {
			if(responseData.success)
				what = 11056;
			else
				what = 11057;
		}
		Message msg = mHandler.obtainMessage(what,responseData);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}

/*
 * Turns the park-auth-URL outcome into a single Handler message, using the success or failure
 * codes given in its own comments, and attaches the payload on success.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ParkAuthUrlBusinessListener extends MTopBusinessListener{
	
	public ParkAuthUrlBusinessListener(Handler handler,Context context){
		super(handler,context);
	}

	@Override
	public void onError(MtopResponse response, Object tag) {
		// auth url request failed
		Message msg = mHandler.obtainMessage(61026);
		mHandler.sendMessage(msg);
		// The handler is cleared after one message, so each listener instance serves one request.
		mHandler=null;		
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object tag) {
		MtopTaobaoTaojieParkAuthUrlResponseData outDo = null;
		// A null result, or a response of another type, leaves outDo null and produces the failure
		// code.
		if(data!=null && (data instanceof MtopTaobaoTaojieParkAuthUrlResponse)){
			MtopTaobaoTaojieParkAuthUrlResponse result = (MtopTaobaoTaojieParkAuthUrlResponse)data;
			if(result.getData()!=null){
				outDo = result.getData();
				// success is forced to true whenever a payload exists, so any non-null payload
				// ends in 61025.
				outDo.success = true;
			}
			
		}
		// 61025: success, 61026: failure
		int id = 61026;
		if(outDo!=null && outDo.success){
			id = 61025;
		}
		Message msg = mHandler.obtainMessage(id,outDo);
		mHandler.sendMessage(msg);
		mHandler=null;		
	}

}

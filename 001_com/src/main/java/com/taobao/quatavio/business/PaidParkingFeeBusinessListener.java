/*
 * Reports the paid parking fee reply as a message code with no payload attached, so receivers
 * learn only which path the call took.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class PaidParkingFeeBusinessListener extends MTopBusinessListener{
	public PaidParkingFeeBusinessListener( Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object obj) {
		Message msg = mHandler.obtainMessage(11069);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo object, Object obj) {
		MtopTaobaoTaojiePaidParkingFeeResponseData data = null;
		if(object!=null&&object instanceof MtopTaobaoTaojiePaidParkingFeeResponse){
			MtopTaobaoTaojiePaidParkingFeeResponse mtopreponse =(MtopTaobaoTaojiePaidParkingFeeResponse) object;
			if(mtopreponse.getData()!=null){
				data = mtopreponse.getData();
				data.success = true;
			}
		}
		// The code stays 39312 when the reply has no payload. Because success is set to true for
		// every payload, a present payload gives 11068, and 11069 comes only from onError.
		int what = 39312;
		if(data!=null){
			if(data.success){
				what = 11068;
			}else{
				what = 11069;
			}
		}
		Message msg = mHandler.obtainMessage(what);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}

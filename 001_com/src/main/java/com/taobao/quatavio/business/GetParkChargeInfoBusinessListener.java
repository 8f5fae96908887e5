/*
 * Maps the parking-charge reply to one of three message codes, sends it to the Handler, then drops
 * the handler. The failure code 90023 is also used for a successful call that returns no data.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetParkChargeInfoBusinessListener extends MTopBusinessListener{
	
	public GetParkChargeInfoBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }
	
	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		// An empty string stands in when retMsg is null, so the 90023 error obj is always a
		// String.
		String ret=new String();
		if(response.getRetMsg()!=null)
			ret=response.getRetMsg();
		
        Message msg = mHandler.obtainMessage(90023,ret);              
        mHandler.sendMessage(msg);
        mHandler=null;
	}
	
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
				
		MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData data=null;
		
		if(baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieParkingGetUserParkChargeInfoResponse) {
			MtopTaobaoTaojieParkingGetUserParkChargeInfoResponse outDo = (MtopTaobaoTaojieParkingGetUserParkChargeInfoResponse)baseOutDo;
			if(outDo.getData() != null) {
				data= outDo.getData();
			}
		}
		
		// Starts at the error code, so a reply without data is reported like a failed call, but
		// with a null obj instead of a String.
		int messagetype=90023;
		
		if(data!=null)
		{
			// For example, data with a model gives 90022, data without a model gives 90024, and no
			// data keeps 90023.
			messagetype=(data.model!=null)?90022:90024;			
		}
		
		Message msg = mHandler.obtainMessage(messagetype,data);              
        mHandler.sendMessage(msg);
        mHandler=null;
	}
	
}

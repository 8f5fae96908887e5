/*
 * Reports the new-history flag through a Handler. It sends 90040 when the reply data exists and
 * its model flag is true, and 90041 in every other case, including a failed call.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetNewHistoryFlagBusinessListener extends MTopBusinessListener{
	
	public GetNewHistoryFlagBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }
	
	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		// Starts as an empty string, so the error message obj is never null even when the reply
		// has no retMsg.
		String ret=new String();
		if(response.getRetMsg()!=null)
			ret=response.getRetMsg();
		
        Message msg = mHandler.obtainMessage(90041,ret);              
        mHandler.sendMessage(msg);
        mHandler=null;
	}
	
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		MtopTaobaoTaojieParkingGetNewHistoryFlagResponseData data=null;
		
		if(baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieParkingGetNewHistoryFlagResponse) {
			MtopTaobaoTaojieParkingGetNewHistoryFlagResponse outDo = (MtopTaobaoTaojieParkingGetNewHistoryFlagResponse)baseOutDo;
			if(outDo.getData() != null) {
				data= outDo.getData();
			}
		}
		// Code 90041 is shared: on error obj is a String, but here it is the reply data or null,
		// so receivers must check obj's type. For example, data present with model false gives
		// 90041 carrying that data.
		int messagetype=(data!=null&&data.model)?90040:90041;
		Message msg = mHandler.obtainMessage(messagetype,data);              
        mHandler.sendMessage(msg);
        mHandler=null;
	}
	
}

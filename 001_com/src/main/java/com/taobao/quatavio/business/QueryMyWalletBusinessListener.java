/*
 * Posts a wallet reply to the caller's handler as one message, then clears the handler reference.
 * Errors post a bare 80210; successes post 80209 only when the response data has a model.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.mtop.ComTaobaoXlifeShowMyWalletResponse;
import com.taobao.quatavio.business.mtop.ComTaobaoXlifeShowMyWalletResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryMyWalletBusinessListener extends MTopBusinessListener{
	public QueryMyWalletBusinessListener(Handler h, Context c) {
		super(h, c);
	}
	
	@Override
    public void onError(MtopResponse response, Object businessObj) {
		Message msg = mHandler.obtainMessage(80210);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
	
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object businessObj) {
		ComTaobaoXlifeShowMyWalletResponseData data = null;
		int msgResultCode = 80210;
		if (baseOutDo != null && baseOutDo instanceof ComTaobaoXlifeShowMyWalletResponse) {
			ComTaobaoXlifeShowMyWalletResponse rawdata = (ComTaobaoXlifeShowMyWalletResponse) baseOutDo;
			// The data is sent even when its model is null, so an 80210 message may still carry a
			// non-null data object.
			data = rawdata.getData();
			if(data != null && data.model != null){
				msgResultCode = 80209;
			}
		} 
		
		Message msg = mHandler.obtainMessage(msgResultCode, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}  
}

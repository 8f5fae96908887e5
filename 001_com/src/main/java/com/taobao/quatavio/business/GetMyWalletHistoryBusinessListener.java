/*
 * Turns the wallet-history reply into one Handler message. It sends 90082 with the history model,
 * and 39312 with null when the reply lacks the expected type, data or model. A failed call sends
 * 90083, and the handler is cleared after sending.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.MyWalletHistoryInfo;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetMyWalletHistoryResponse;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetMyWalletHistoryResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetMyWalletHistoryBusinessListener extends MTopBusinessListener{
	
	public GetMyWalletHistoryBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }
	
	@Override
	public void onError(MtopResponse response, Object baseOutDo) {           
        Message msg = mHandler.obtainMessage(90083);              
        mHandler.sendMessage(msg);
        mHandler=null;
	}
	
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		MyWalletHistoryInfo datamodel = null;
		// Defaults to 39312. Only the innermost branch, where data.model is non-null, sets the
		// payload and switches the code to 90082.
		int messagetype = 39312;
		if(baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeGetMyWalletHistoryResponse) {
			MtopTaobaoXlifeGetMyWalletHistoryResponse outDo = (MtopTaobaoXlifeGetMyWalletHistoryResponse)baseOutDo;
			if(outDo.getData() != null) {
				MtopTaobaoXlifeGetMyWalletHistoryResponseData data = outDo.getData();
				if(data.model != null) {
					datamodel = data.model;
					messagetype = 90082;
				}
			}
		}

		Message msg = mHandler.obtainMessage(messagetype, datamodel);
		mHandler.sendMessage(msg);
        mHandler=null;
	}
	
}

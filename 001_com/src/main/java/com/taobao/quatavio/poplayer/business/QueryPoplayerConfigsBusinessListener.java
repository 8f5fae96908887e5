/*
 * Turns the query outcome into one message for the handler given at construction, parsing the JSON
 * data into a PoplayerConfigsResult only when the API reports success.
 */
package com.taobao.quatavio.poplayer.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.shoppingstreets.poplayer.business.datatype.PoplayerConfigsResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryPoplayerConfigsBusinessListener extends MTopBusinessListener {
	
	public QueryPoplayerConfigsBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object requestContext) {
		// 80095: query failed
		Message msg = mHandler.obtainMessage(80095);
		mHandler.sendMessage(msg);	
		// The handler is cleared after sending, so each listener instance delivers a single
		// message.
		mHandler = null;
	}
	
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object requestContext) {
		PoplayerConfigsResult result = new PoplayerConfigsResult();
		// 80094: query succeeded, 80095: query failed
		int messageWhat = 80095;
		if(response.isApiSuccess()){
			result.setSuccess(true);
			result.parseData(response.getDataJsonObject());
			messageWhat = 80094;
		}else{
			messageWhat = 80095;
		}
		// The result object is sent even on failure; it is then unparsed and setSuccess is never
		// called.
		Message msg = mHandler.obtainMessage(messageWhat, result);
		mHandler.sendMessage(msg);		
		mHandler = null;
	}
	
}

/*
 * Turns a queue-number reply into one Message on the Handler and then clears mHandler. A reply
 * whose data or nested data is missing counts as no data.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.quatavio.business.MtopTaobaoTaojieQueueGetQueueNumberResponse;
import com.taobao.quatavio.business.MtopTaobaoTaojieQueueGetQueueNumberResponseData;

public class GetQueueNumberBusinessListener extends MTopBusinessListener{
	public GetQueueNumberBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onError(MtopResponse mtopResponse, Object requestContext) {
		Message msg = mHandler.obtainMessage(11013);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
	
	@Override
	public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
		MtopTaobaoTaojieQueueGetQueueNumberResponseData responseData = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieQueueGetQueueNumberResponse) {
			MtopTaobaoTaojieQueueGetQueueNumberResponse response = (MtopTaobaoTaojieQueueGetQueueNumberResponse)baseOutDo;
			// Both levels must be present. Only then is the outer data kept and marked successful.
			if ( response.getData() != null && response.getData().getData()!= null) {
				responseData = response.getData();
				responseData.success = true;
			}
		}
		// There are three outcomes: 39312 when no usable data was found, 11012 for marked success,
		// and 11013 otherwise, which is the same code onError sends.
		int what = 39312;
		if (responseData != null ) {
			if(responseData.success)
				what = 11012;
			else
				what = 11013;
		}
		Message msg = mHandler.obtainMessage(what,responseData);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}

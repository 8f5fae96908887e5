/*
 * Turns the single-merchant queue result into one Handler message: 11010 with the data on success,
 * 11011 on error, and 39312 when a success carries no usable data.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MerchantOneInfoBusinessListener extends MTopBusinessListener{

	public MerchantOneInfoBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response,Object requestContext) {
		// The handler reference is dropped after sending, so the listener no longer holds the
		// handler once it has reported.
		Message message =mHandler.obtainMessage(11011);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response,BaseOutDo baseOutDo,Object requestContext) {
		MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData queueInfo = null;
		if(baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponse){
			MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponse baseResponse = (MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponse)baseOutDo;
			if(baseResponse.getData() != null){
				queueInfo = baseResponse.getData();
                // Because success is forced to true here, any response with non-null data maps to
                // 11010, never 11011.
                queueInfo.success = true;
			}
		}

		int messageWhat = 39312;
		if(queueInfo != null){
			messageWhat = queueInfo.success ? 11010 : 11011;
		}
		Message message =mHandler.obtainMessage(messageWhat,queueInfo);
		mHandler.sendMessage(message);
		mHandler = null;
	        
	}

}

/*
 * Maps the like-feed reply to a code: 80030 when the data reports success, 80033 when it reports
 * failure with a message containing "feed not exist", and 80031 for any other failure, missing
 * data or error.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class LikeFeedBusinessListener extends MTopBusinessListener {

	public LikeFeedBusinessListener(Handler msgHandler, Context context) {
		super(msgHandler,context);
	}

	@Override
	public void onError(MtopResponse response, Object handler) {
		Message msg = mHandler.obtainMessage(80031);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object handler) {
		MtopTaobaoTaojieLikefeedResponseData result = null;
		if(data != null && data instanceof MtopTaobaoTaojieLikefeedResponse){
		    MtopTaobaoTaojieLikefeedResponse taobaoResponse = (MtopTaobaoTaojieLikefeedResponse)data;
			if(taobaoResponse.getData() != null){
				result = taobaoResponse.getData();
			}
		}
		int msgId = 80031;
		if(result != null){
			if(result.success){
				msgId = 80030;
			}else{
				// The match is a case-sensitive substring test, so a message such as "error: feed
				// not exist" still yields 80033.
				if(result.message!=null && result.message.contains("feed not exist")){
					msgId = 80033;
				}
			}
		}else{
			msgId = 80031;
		}
		
		Message msg = mHandler.obtainMessage(msgId, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

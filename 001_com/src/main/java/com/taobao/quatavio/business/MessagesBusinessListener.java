/*
 * Turns the message-list result into one Handler message: 11052 with the data when its success
 * flag is true, 11053 when the flag is false or on error, and 39312 when a success carries no
 * data.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MessagesBusinessListener extends MTopBusinessListener{

	public MessagesBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response,Object requestContext) {
		Message message =mHandler.obtainMessage(11053);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response,BaseOutDo baseOutDo,Object requestContext) {
		MtopTaobaoTaojieMessagesResponseData messages = null;
		if(baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieMessagesResponse){
			MtopTaobaoTaojieMessagesResponse baseResponse = (MtopTaobaoTaojieMessagesResponse)baseOutDo;
			if(baseResponse.getData() != null){
				messages = baseResponse.getData();
			}
		}

		int messageWhat = 39312;
		if(messages != null){
			// Here success comes from the response data itself, so a delivered response can still
			// produce 11053.
			messageWhat = messages.success ? 11052 : 11053;
		}
		Message message =mHandler.obtainMessage(messageWhat,messages);
		mHandler.sendMessage(message);
		mHandler = null;
	        
	}

}

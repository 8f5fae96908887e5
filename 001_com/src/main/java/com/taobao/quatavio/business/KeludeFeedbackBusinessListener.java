/*
 * Posts 80100 with the feedback-save data when the response has that data and
 * response.isApiSuccess() holds, and 80101 otherwise; onError also posts 80101, but with no
 * payload.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class KeludeFeedbackBusinessListener extends MTopBusinessListener {

	public KeludeFeedbackBusinessListener(Handler msgHandler, Context context) {
		super(msgHandler,context);
	}

	@Override
	public void onError(MtopResponse response, Object handler) {
		Message msg = mHandler.obtainMessage(80101);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object handler) {
		MtopTaobaoKeludeApsFeedbackSaveResponseData result = null;
		if(data != null && data instanceof MtopTaobaoKeludeApsFeedbackSaveResponse){
		    MtopTaobaoKeludeApsFeedbackSaveResponse taobaoResponse = (MtopTaobaoKeludeApsFeedbackSaveResponse)data;
			result = taobaoResponse.getData();
		}

		// response is read only when result is non-null, and the payload is result either way, so
		// obj under 80101 can be null or the returned data.
		int msgId = (null != result && response.isApiSuccess()) ? 80100 : 80101;
		Message msg = mHandler.obtainMessage(msgId, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

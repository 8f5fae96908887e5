/*
 * Maps the follow outcome to one Handler message, 80015 when typed data reports success and 80016
 * otherwise, then clears the handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AttentionStarItemBusinessListener extends MTopBusinessListener {
	
	public AttentionStarItemBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		Message msg = mHandler.obtainMessage(80016);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
		MtopTaobaoTaojieFollowResponseData result = null;
		// A wrong output type or missing data leaves result null, which the check below turns into
		// 80016.
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieFollowResponse) {
			MtopTaobaoTaojieFollowResponse outputDo = (MtopTaobaoTaojieFollowResponse) baseOutDo;
			if (outputDo.getData() != null) {
				result = outputDo.getData();
			}
		}
		int flag = 80016;
		if(result != null && result.success) {
			flag = 80015;
		} else {
			flag = 80016;
		}
		// The data object, null on the failure paths, travels as the payload, so the receiver can
		// inspect it.
		Message msg = mHandler.obtainMessage(flag, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

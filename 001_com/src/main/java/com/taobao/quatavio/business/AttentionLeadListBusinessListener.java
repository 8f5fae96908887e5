/*
 * Reports the batch-like-tags outcome to the Handler once, then drops the handler reference, so
 * the listener serves a single request.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AttentionLeadListBusinessListener extends MTopBusinessListener {
	
	public AttentionLeadListBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		Message msg = mHandler.obtainMessage(80048);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
		MtopTaobaoTaojieBatchLikeTagsResponseData result = null;
		// Any other output type, or missing data, leaves result null and falls through to the
		// failure code 80048.
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieBatchLikeTagsResponse) {
			MtopTaobaoTaojieBatchLikeTagsResponse outputDo = (MtopTaobaoTaojieBatchLikeTagsResponse) baseOutDo;
			if (outputDo.getData() != null) {
				result = outputDo.getData();
			}
		}
		int flag = 80048;
		if (result != null && result.success) {
		    flag = 80047;
		}
		// The data object, possibly null, is the message payload for both codes, and 80047 needs
		// data with success set.
		Message msg = mHandler.obtainMessage(flag, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

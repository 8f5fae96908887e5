/*
 * Posts the tag-like outcome to the Handler once: 80079 when typed data reports success, 80080
 * otherwise.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AttentionTagItemBusinessListener extends MTopBusinessListener {
	
	/**
	 * Sent back as the success message payload, and it stays 0 when built with the two-argument
	 * constructor.
	 */
	private long tagId;
	
	public AttentionTagItemBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}
	
    public AttentionTagItemBusinessListener(Handler handler, Context context, long tagId) {
        super(handler, context);
        this.tagId = tagId;
    }

	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		// Errors send only the failure code, without the tag id.
		Message msg = mHandler.obtainMessage(80080);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
		MtopTaobaoTaojieLikeTagResponseData result = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieLikeTagResponse) {
			MtopTaobaoTaojieLikeTagResponse outputDo = (MtopTaobaoTaojieLikeTagResponse) baseOutDo;
			if (outputDo.getData() != null) {
				result = outputDo.getData();
			}
		}
		int flag = 80080;
		if(result != null && result.success) {
			flag = 80079;
		} else {
			flag = 80080;
		}
		Message msg = mHandler.obtainMessage(flag);
		// The payload is the boxed tag id, not the response data, so the receiver learns which tag
		// the reply concerns.
		msg.obj = tagId;
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

/*
 * Posts the mall-like outcome to the Handler: 80009 when the data says success, and 80010 for
 * errors or unsuccessful data.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AttentionMallItemBusinessListener extends MTopBusinessListener {
	
	public AttentionMallItemBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		// Errors send no payload, and the handler reference is then cleared, so one listener
		// instance reports one request.
		Message msg = mHandler.obtainMessage(80010);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
		MtopTaobaoTaojieUserLikeMallResponseData result = null;
		// Only a response of the expected type is reported to the handler
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieUserLikeMallResponse) {
			MtopTaobaoTaojieUserLikeMallResponse outputDo = (MtopTaobaoTaojieUserLikeMallResponse) baseOutDo;
			if (outputDo.getData() != null) {
				result = outputDo.getData();
			}
			// Inside this branch, a null data object still sends 80010 with a null payload, and
			// the handler is cleared only after a message goes out.
			int flag = 80010;
			if(result != null && result.success) {
				flag = 80009;
			} else {
				flag = 80010;
			}
			Message msg = mHandler.obtainMessage(flag, result);
			mHandler.sendMessage(msg);
			mHandler = null;
		}
	}
}

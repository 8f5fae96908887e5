/*
 * Maps the outdoor stores reply to one handler message with the payload attached. The code is
 * 90058 when the payload's data field is set and 90060 when that field is null. It is 90059 when
 * the payload is missing or the call failed.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OutdoorBrandsBusinessListener extends MTopBusinessListener {
	public OutdoorBrandsBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object requestContext) {
		Message msg = mHandler.obtainMessage(90059);
		mHandler.sendMessage(msg);
		// Clearing the handler leaves the listener good for a single reply, so it must not be
		// reused.
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo object, Object requestContext) {
		MtopTaobaoTaojieShowMallStoresOutdoorResponseData data = null;
		int what;
		if (object != null && object instanceof MtopTaobaoTaojieShowMallStoresOutdoorResponse) {
			MtopTaobaoTaojieShowMallStoresOutdoorResponse mtopResponse = (MtopTaobaoTaojieShowMallStoresOutdoorResponse) object;
			if (mtopResponse.getData() != null) {
				data = mtopResponse.getData();
				// Because success is set here for every payload, only a null payload leads to
				// 90059.
				data.success = true;
			}
		}
		if (data != null && data.success) {
			if (data.data != null)
				what = 90058;
			else
				what = 90060;
		} else {
			what = 90059;
		}
		Message msg = mHandler.obtainMessage(what, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

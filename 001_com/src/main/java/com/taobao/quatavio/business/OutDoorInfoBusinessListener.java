/*
 * Maps the outdoor info reply to one handler message that carries the payload. The code is 90061
 * when the payload's data field is set and 90063 when that field is null. It is 90062 when the
 * reply has no payload or the call failed.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OutDoorInfoBusinessListener extends MTopBusinessListener {
	public OutDoorInfoBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object requestContext) {
		Message msg = mHandler.obtainMessage(90062);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo object, Object requestContext) {
		MtopTaobaoTaojieGetOutdoorInfoResponseData data = null;
		int what;
		if (object != null && object instanceof MtopTaobaoTaojieGetOutdoorInfoResponse) {
			MtopTaobaoTaojieGetOutdoorInfoResponse mtopResponse = (MtopTaobaoTaojieGetOutdoorInfoResponse) object;
			if (mtopResponse.getData() != null) {
				data = mtopResponse.getData();
				// success is forced to true for every non-null payload, so the 90062 branch below
				// is reached only when data is null.
				data.success = true;
			}
		}
		if (data != null && data.success) {
			if (data.data != null)
				what = 90061;
			else
				what = 90063;
		} else {
			what = 90062;
		}
		Message msg = mHandler.obtainMessage(what, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

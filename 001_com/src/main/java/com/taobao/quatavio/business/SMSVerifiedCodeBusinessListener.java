/*
 * Maps the SMS-code verification outcome to Handler messages. It sends one message per instance,
 * then clears mHandler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class SMSVerifiedCodeBusinessListener extends MTopBusinessListener {
	public SMSVerifiedCodeBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object reserved) {
		// No payload is sent on error. A failed verification also sends 11037, but carries the
		// data object.
		int what = 11037;
		Message msg = mHandler.obtainMessage(what);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object reserved) {
		int what;
		MtopTaobaoTaojieVerifySMSCodeResponseData data = null;
		if (baseOutDo != null
				&& baseOutDo instanceof MtopTaobaoTaojieVerifySMSCodeResponse) {
			MtopTaobaoTaojieVerifySMSCodeResponse stubResponse = (MtopTaobaoTaojieVerifySMSCodeResponse) baseOutDo;
			if (stubResponse != null && stubResponse.getData() != null) {
				data = stubResponse.getData();
				// success is forced true whenever the response carries data.
				data.success = true;
			} else {
				data = new MtopTaobaoTaojieVerifySMSCodeResponseData();
				data.success = false;
			}
		}
		if (data != null) {
			// A pass needs data.data as well. For example, a reply that carries data with
			// data.data false gives 11037, the same code onError sends.
			if (data.success && data.data) {
				what = 11036;
			} else {
				what = 11037;
			}
		} else {
			what = 39312;
		}
		Message msg = mHandler.obtainMessage(what, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}

/*
 * Unwraps the short store info reply and posts only its inner data. It sends 90052 when that data
 * exists, and 90053 when it or the reply is missing, or on error.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ShortStoreInfoBusinessListener  extends MTopBusinessListener {

	public ShortStoreInfoBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object error) {
		Message message = mHandler.obtainMessage(90053);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo outDo, Object handle) {
		MtopTaobaoTaojieShortStoreInfoResponseData result = null;
		if (null != outDo && outDo instanceof MtopTaobaoTaojieShortStoreInfoResponse) {
			MtopTaobaoTaojieShortStoreInfoResponse moReOutDo = (MtopTaobaoTaojieShortStoreInfoResponse) outDo;
			if (moReOutDo.getData() != null) {
				result = moReOutDo.getData();
				result.success = true;
			} else {
				result = null;
			}
		}

		int msgCode = 0;

		// The inner data must be present too, so a payload whose data field is null still yields
		// 90053.
		if (result != null && result.success && result.data != null) {
			msgCode = 90052;
		} else {
			msgCode = 90053;
		}

		// obj is result.data rather than result, so the handler receives the store info itself, or
		// null.
		Message message = mHandler.obtainMessage(msgCode, result != null ? result.data : null);
		mHandler.sendMessage(message);
		mHandler = null;
	}
}

/*
 * Turns the parking page info reply into one Handler message. It sends 11064 with the data when
 * data arrived, 39312 when no data came back, and 11065 on error.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryParkCarPageInfoBusinessListener extends MTopBusinessListener {

	public QueryParkCarPageInfoBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object error) {
		Message message = mHandler.obtainMessage(11065);
		mHandler.sendMessage(message);
		// The handler is cleared after posting, so each listener reports once; a later callback on
		// it would find mHandler null.
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo outDo, Object handle) {
		MtopTaobaoTaojieParkCarPageInfoResponseData result = null;
		if (null != outDo && outDo instanceof MtopTaobaoTaojieParkCarPageInfoResponse) {
			MtopTaobaoTaojieParkCarPageInfoResponse moReOutDo = (MtopTaobaoTaojieParkCarPageInfoResponse) outDo;
			if (moReOutDo.getData() != null) {
				result = moReOutDo.getData();
				// success is forced true here, so any non-null payload reaches the handler as
				// 11064 with this object attached.
				result.success = true;
			} else {
				result = null;
			}
		}

		int msgCode = 0;

		if (result != null) {
			if (result.success) {
				msgCode = 11064;
			} else {
				msgCode = 11065;
			}
		} else {
			// This branch is taken when outDo is null, is another type, or has no data; the
			// message then carries code 39312 and a null obj.
			msgCode = 39312;
		}

		Message message = mHandler.obtainMessage(msgCode, result);
		mHandler.sendMessage(message);
		mHandler = null;
	}

}

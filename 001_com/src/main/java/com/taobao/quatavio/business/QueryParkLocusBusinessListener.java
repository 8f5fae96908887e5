/*
 * Relays the parking track reply to the caller's Handler. It sends 70006 carrying the data when
 * data is present, and 70007 otherwise; 70007 is also the error code.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryParkLocusBusinessListener extends MTopBusinessListener {

	public QueryParkLocusBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object error) {
		Message message = mHandler.obtainMessage(70007);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo outDo, Object handle) {
		MtopTaobaoTaojieQueryParkLocusResponseData result = null;
		if (null != outDo && outDo instanceof MtopTaobaoTaojieQueryParkLocusResponse) {
			MtopTaobaoTaojieQueryParkLocusResponse moReOutDo = (MtopTaobaoTaojieQueryParkLocusResponse) outDo;
			if (moReOutDo.getData() != null) {
				result = moReOutDo.getData();
			}
		}

		int msgCode = 0;

		if (result != null) {
			msgCode = 70006;
		} else {
			// This branch is taken when outDo is null, is another type, or has no data, so obj is
			// null.
			msgCode = 70007;
		}

		Message message = mHandler.obtainMessage(msgCode, result);
		// Unlike onError, this path does not clear mHandler, so it stays referenced after success.
		mHandler.sendMessage(message);
	}

}

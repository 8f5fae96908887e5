/*
 * Delivers the IM user result to the handler. onSuccess sends 1021 with the model taken from the
 * reply, and onError sends 1022 with the raw MtopResponse. Both callbacks clear the handler
 * afterwards, so each instance handles one request.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryImUserListener extends MTopBusinessListener {
	public QueryImUserListener(Handler handler, Context c) {
		super(handler, c);
	}

	/**
	 * Returns null unless the reply is a QueryImUserResponse whose data and model are both set, so
	 * message 1021 may carry null.
	 */
	private QueryImUserDataModel getModel(BaseOutDo baseOutDo) {
		QueryImUserDataModel model = null;
		if ((baseOutDo != null) && (baseOutDo instanceof QueryImUserResponse)) {
            QueryImUserResponse result = (QueryImUserResponse) baseOutDo;
			if (result != null && result.getData() != null && result.getData().getModel() != null) {
				model = result.getData().getModel();
			}
		}
		return model;
	}

	@Override
	public void onError(MtopResponse mtopResponse, Object reserved) {
		Message message = mHandler.obtainMessage(1022,
				mtopResponse);
		mHandler.sendMessage(message);
		mHandler = null;
	}
	
	@Override
	public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo,
			Object reserved) {
		QueryImUserDataModel model = getModel(baseOutDo);
		Message message = mHandler
				.obtainMessage(1021, model);
		mHandler.sendMessage(message);
		mHandler = null;
	}
}

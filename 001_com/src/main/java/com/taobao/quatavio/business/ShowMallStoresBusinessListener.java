/*
 * Sorts the mall store reply into three Handler messages. It sends 90049 for a non-empty list,
 * 90051 for an empty one, and 90050 on error or missing data.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ShowMallStoresBusinessListener  extends MTopBusinessListener {

	public ShowMallStoresBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object error) {
		Message message = mHandler.obtainMessage(90050);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo outDo, Object handle) {
		MtopTaobaoTaojieShowMallStoresResponseData result = null;
		if (null != outDo && outDo instanceof MtopTaobaoTaojieShowMallStoresResponse) {
			MtopTaobaoTaojieShowMallStoresResponse moReOutDo = (MtopTaobaoTaojieShowMallStoresResponse) outDo;
			if (moReOutDo.getData() != null) {
				result = moReOutDo.getData();
				result.success = true;
			} else {
				result = null;
			}
		}

		int msgCode = 0;
		if (result != null && result.success && result.data != null) {
			// An empty but present list is kept apart from failure: a size of 0 gives 90051, while
			// a size of 3 gives 90049.
			if (result.data.size() > 0) {
				msgCode = 90049;
			} else {
				msgCode = 90051;
			}
		} else {
			msgCode = 90050;
		}

		// Unlike the store info listener, this attaches the whole result rather than just its data
		// list.
		Message message = mHandler.obtainMessage(msgCode, result);
		mHandler.sendMessage(message);
		mHandler = null;
	}
}

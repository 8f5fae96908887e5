/*
 * Maps the parking track removal reply to Handler messages. It sends 90043 with the data when data
 * arrived, and 90044 when data is missing, the reply is another type, or an error occurs.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class RemoveParkLocusBusinessListener  extends MTopBusinessListener {

	public RemoveParkLocusBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object error) {
		Message message = mHandler.obtainMessage(80039);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo outDo, Object handle) {
		MtopTaobaoTaojieRemoveParkLocusResponseData result = null;
		if (null != outDo && outDo instanceof MtopTaobaoTaojieRemoveParkLocusResponse) {
			MtopTaobaoTaojieRemoveParkLocusResponse moReOutDo = (MtopTaobaoTaojieRemoveParkLocusResponse) outDo;
			if (moReOutDo.getData() != null) {
				result = moReOutDo.getData();
				// success is forced true, so any non-null payload gives 90043.
				result.success = true;
			} else {
				result = null;
			}
		}

		int msgCode = 0;

		if (result != null && result.success) {
			msgCode = 90043;
		} else {
			// A null result also reaches this branch, so the message carries 90044 with a null
			// obj.
			msgCode = 90044;
		}

		Message message = mHandler.obtainMessage(msgCode, result);
		mHandler.sendMessage(message);
		mHandler = null;
	}
	
}

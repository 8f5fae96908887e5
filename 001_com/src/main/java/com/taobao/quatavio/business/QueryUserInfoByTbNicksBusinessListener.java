/*
 * Posts the user-by-nick lookup outcome to the caller's Handler. It sends 80098 with the data when
 * data arrived, and 80099 otherwise; 80099 is also used on error.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryUserInfoByTbNicksBusinessListener extends MTopBusinessListener {

	public QueryUserInfoByTbNicksBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object error) {
		Message message = mHandler.obtainMessage(80099);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo outDo, Object handle) {
		// result starts as a fresh object, not null, so the message obj is never null on this
		// path.
		MtopTaobaoTaojieGetUserByTbNickResponseData result = new MtopTaobaoTaojieGetUserByTbNickResponseData();
		if (null != outDo && outDo instanceof MtopTaobaoTaojieGetUserByTbNickResponse) {
			MtopTaobaoTaojieGetUserByTbNickResponse moReOutDo = (MtopTaobaoTaojieGetUserByTbNickResponse) outDo;
			if (moReOutDo.getData() != null) {
				result = moReOutDo.getData();
				result.success = true;
			} else {
				// When data is missing, the fresh object is kept and flagged as failed, which
				// gives 80099.
				result.success = false;
			}
		}

		int msgCode = 0;

		if (null != result && result.success) {
			msgCode = 80098;
		} else {
			msgCode = 80099;
		}

		Message message = mHandler.obtainMessage(msgCode, result);
		// Unlike onError, this path does not clear mHandler.
		mHandler.sendMessage(message);
	}

}

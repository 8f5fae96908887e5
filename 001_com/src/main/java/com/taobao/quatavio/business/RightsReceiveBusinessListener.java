/*
 * Extracts the model from a rights receive reply and posts it. It sends 90085 when the model
 * exists, 39312 when the reply, its data or its model is missing, and 90086 on error.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.ReceiveModelInfo;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeReceiveResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class RightsReceiveBusinessListener extends MTopBusinessListener {

	public RightsReceiveBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object error) {
		Message message = mHandler.obtainMessage(90086);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo outDo, Object handle) {
		ReceiveModelInfo result = null;
		// This default code is kept unless a model is found below.
		int msgCode = 39312;
		if (null != outDo && outDo instanceof MtopTaobaoXlifeReceiveResponse) {
			MtopTaobaoXlifeReceiveResponse moReOutDo = (MtopTaobaoXlifeReceiveResponse) outDo;
			if (moReOutDo.getData() != null) {
				// Only the nested model is sent, not the whole data object; a null model leaves
				// code 39312 with a null obj.
				result = moReOutDo.getData().model;
				if (result != null) {
					msgCode = 90085;
				}
			} 
		}
		
		Message message = mHandler.obtainMessage(msgCode, result);
		mHandler.sendMessage(message);
		mHandler = null;
	}

}

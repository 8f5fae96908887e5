/*
 * Reports ticket consumption to the Handler once: 90088 with the ticket model on success, 39312
 * when data or model is missing, and 90089 with no payload on error.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.ConsumeTicketModel;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeConsumeTicketResponse;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeConsumeTicketResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ConsumeTicketBusinessListener extends MTopBusinessListener {
	
	public ConsumeTicketBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		// Unlike some sibling listeners, the error message carries no server text.
		Message msg = mHandler.obtainMessage(90089);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
		MtopTaobaoXlifeConsumeTicketResponseData result = null;
		ConsumeTicketModel consumeTicketModel = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeConsumeTicketResponse) {
			MtopTaobaoXlifeConsumeTicketResponse outputDo = (MtopTaobaoXlifeConsumeTicketResponse) baseOutDo;
			if (outputDo.getData() != null) {
				result = outputDo.getData();
			}
		}
		int flag = 90088;
		// A wrong output type also lands here, since result stays null, and 39312 is the same code
		// the parking check uses when the model is missing.
		if(result == null || result.model == null) {
			flag = 39312;
		} else {
			consumeTicketModel = result.model;
		}
		Message msg = mHandler.obtainMessage(flag, consumeTicketModel);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

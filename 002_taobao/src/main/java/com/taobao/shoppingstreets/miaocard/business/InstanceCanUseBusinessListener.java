/*
 * Turns one can-use reply into one message on the caller's Handler. onError posts 90104. onSuccess
 * posts 90103 with the InstanceCanUseInfo when the response, its data and its model are present,
 * else 90105 with null. The handler field is nulled after posting, so the listener answers once.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.quatavio.business.MtopTaobaoXlifeInstanceCanUseResponse;
import com.taobao.quatavio.business.MtopTaobaoXlifeInstanceCanUseResponseData;
import com.taobao.quatavio.business.datatype.InstanceCanUseInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class InstanceCanUseBusinessListener extends MTopBusinessListener {

	public InstanceCanUseBusinessListener(Handler handler,Context context){
		super(handler, context);
	}
	
	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		// Carries no object and no arg1; the receiver learns only that the call failed.
		Message msg = mHandler.obtainMessage(90104);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
		InstanceCanUseInfo resultData = null;
		// This stays the code when the body is of another class or any nested part is null.
		int eventId = 90105;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeInstanceCanUseResponse) {
			MtopTaobaoXlifeInstanceCanUseResponse dataBody = (MtopTaobaoXlifeInstanceCanUseResponse) baseOutDo;
			if (dataBody != null && dataBody.getData() != null) {
				MtopTaobaoXlifeInstanceCanUseResponseData data = dataBody.getData();
				if (data.model != null) {
					resultData = data.model;
					eventId = 90103;
				}
			}
		}
		// obj holds the InstanceCanUseInfo only together with code 90103.
		Message msg = mHandler.obtainMessage(eventId, resultData);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}

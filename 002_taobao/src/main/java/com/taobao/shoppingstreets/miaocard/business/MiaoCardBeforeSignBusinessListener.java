/*
 * Turns one sign-up-page reply into one message on the caller's Handler. onError posts 80264 with
 * the server's return message as a String. onSuccess posts 80262 with the MiaoCardBeforeSignInfo
 * when data is present, else 80263 with null. The handler reference is cleared after each post.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardBeforeSignInfo;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardbeforesign.MtopTaobaoXlifeCardinstanceBeforeSignResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MiaoCardBeforeSignBusinessListener extends MTopBusinessListener{

	public MiaoCardBeforeSignBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		// Defaults to an empty String so that obj of the error message is never null, even when
		// getRetMsg returns null.
		String retMsg = new String();
		if (response.getRetMsg() != null) {
			retMsg = response.getRetMsg();
		}
		Message msg = mHandler.obtainMessage(80264, retMsg);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
		MiaoCardBeforeSignInfo resultData = null;
		int eventId = 80263;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCardinstanceBeforeSignResponse) {
				MtopTaobaoXlifeCardinstanceBeforeSignResponse dataBody = (MtopTaobaoXlifeCardinstanceBeforeSignResponse) baseOutDo;
				// The success code is chosen as soon as data exists, with no check on model. A
				// receiver of 80262 can therefore still find a null obj.
				if (dataBody.getData() != null) {
					resultData = dataBody.getData().model;
					eventId = 80262;
				}
		}
		// For example, data present with a null model gives what = 80262 and obj = null; no data
		// gives what = 80263 and obj = null.
		Message msg = mHandler.obtainMessage(eventId, resultData);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}

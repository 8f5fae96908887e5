/*
 * Reports a point-of-interest reply to the Handler as one Message carrying a
 * ShopListPoiInfoResult. Unlike onError, onSuccess leaves mHandler set after sending.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.ShopListPoiInfoResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetPoiInfoResponse;

public class GetPoiInfoBusinessListener extends MTopBusinessListener {

	public GetPoiInfoBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object requestContext) {
		// The error message carries no object, only code 20001.
		Message msg = mHandler.obtainMessage(20001);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object requestContext) {
		// Starts with an empty result so the message object is non-null even when the reply has
		// another type. When the typed reply has no data, this empty result is marked
		// unsuccessful.
		ShopListPoiInfoResult result = new ShopListPoiInfoResult();
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieGetPoiInfoResponse) {
			MtopTaobaoTaojieGetPoiInfoResponse proposalResponse = (MtopTaobaoTaojieGetPoiInfoResponse) baseOutDo;
			if (proposalResponse.getData() != null) {
				result = proposalResponse.getData();
			} else {
				result.success = false;
			}
		}

		int what = 20001;
		if (result != null) {
			what = 20000;
		}
		Message msg = mHandler.obtainMessage(what);
		msg.obj = result;
		mHandler.sendMessage(msg);
	}

}

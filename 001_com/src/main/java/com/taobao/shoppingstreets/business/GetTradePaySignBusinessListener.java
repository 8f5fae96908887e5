/*
 * Reports the trade-pay-sign reply to the Handler as a single message and then releases the
 * handler. An error sends 80222 with the server's ret message, or with a new String when there is
 * none. A reply with data and a model sends 80220 with that data, and anything else sends 80221.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.quatavio.business.MtopTaobaoXlifeGetTradePaySignResponse;
import com.taobao.quatavio.business.MtopTaobaoXlifeGetTradePaySignResponseData;

public class GetTradePaySignBusinessListener extends MTopBusinessListener {

	public GetTradePaySignBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object info) {
		// The error text starts as a new String, so the receiver never gets a null obj on error.
		String errMsg = new String();
		if (response.getRetMsg() != null) {
			errMsg = response.getRetMsg();
		}
		Message msg = mHandler.obtainMessage(80222,
				errMsg);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object info) {
		int type = 80220;
		MtopTaobaoXlifeGetTradePaySignResponseData data = null;
		if (baseOutDo != null
				&& baseOutDo instanceof MtopTaobaoXlifeGetTradePaySignResponse) {
			MtopTaobaoXlifeGetTradePaySignResponse mMtopTaobaoXlifeGetTradePaySignResponse = (MtopTaobaoXlifeGetTradePaySignResponse) baseOutDo;

			if (mMtopTaobaoXlifeGetTradePaySignResponse != null
					&& mMtopTaobaoXlifeGetTradePaySignResponse.getData() != null) {
				data = mMtopTaobaoXlifeGetTradePaySignResponse.getData();
				// The success flag is set to true whenever data exists, so in the test below only
				// null data or a null model leads to 80221.
				data.success = true;
			} else {
				data=null;
			}
		}

		if (data != null && data.getModel() != null && data.success) {
			type = 80220;
		} else {
			type = 80221;
		}
		Message msg = mHandler.obtainMessage(type, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

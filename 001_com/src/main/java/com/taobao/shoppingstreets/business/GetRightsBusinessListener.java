/*
 * Reports the outcome of the rights request to the Handler it was given. An error becomes message
 * 90074 carrying the server's ret message. A success becomes 90073 carrying a RightsDetailInfo
 * with its stores sorted, or 39312 with no object when the reply has no usable model. Each
 * callback sends one message and then drops its handler reference.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetRightsResponse;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetRightsResponseData;

import java.util.Collections;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;

public class GetRightsBusinessListener extends MTopBusinessListener {

	public GetRightsBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object info) {
		String errMsg = null;
		if (response.getRetMsg() != null) {
			errMsg = response.getRetMsg();
		}
		// errMsg stays null when the response has no ret message, so the receiver must accept a
		// null obj.
		Message msg = mHandler.obtainMessage(90074,
				errMsg);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object info) {
		// The type starts at 90073 and switches to 39312 for any of three gaps: a reply of another
		// class, no data, or no model.
		int type = 90073;
		RightsDetailInfo result = null;
		if (baseOutDo != null
				&& baseOutDo instanceof MtopTaobaoXlifeGetRightsResponse) {
			MtopTaobaoXlifeGetRightsResponse mMtopTaobaoXlifeGetRightsResponse = (MtopTaobaoXlifeGetRightsResponse) baseOutDo;

			if (mMtopTaobaoXlifeGetRightsResponse != null
					&& mMtopTaobaoXlifeGetRightsResponse.getData() != null) {
				MtopTaobaoXlifeGetRightsResponseData data = mMtopTaobaoXlifeGetRightsResponse.getData();
				if (data.model == null) {
					type = 39312;
				} else {
					result = data.model;
					if (result.stores != null && result.stores.size() > 0) {
						// Sorts the stores in place by their natural ordering before the model is
						// sent; a null or empty list is left as it is.
						Collections.sort(result.stores);
					}
				}
			} else {
				type = 39312;
				result = null;
			}
		} else {
			type = 39312;
		}
		Message msg = mHandler.obtainMessage(type, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

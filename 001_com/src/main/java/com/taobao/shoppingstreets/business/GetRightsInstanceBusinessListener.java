/*
 * Turns the rights-instance reply into one Handler message and then drops its handler reference.
 * An error sends 90077 with no object. A reply carrying a RightsDetailInfo model sends 90076 with
 * that model and its stores sorted. A reply of another class, or one without data or without a
 * model, sends 39312 with a null object.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetInstanceResponse;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetInstanceResponseData;

import java.util.Collections;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;

public class GetRightsInstanceBusinessListener extends MTopBusinessListener {

	public GetRightsInstanceBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object info) {
		// No error text is attached, so the receiver gets only the what code.
		Message msg = mHandler.obtainMessage(90077);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object info) {
		int type = 90076;
		RightsDetailInfo result = null;
		if (baseOutDo != null
				&& baseOutDo instanceof MtopTaobaoXlifeGetInstanceResponse) {
			MtopTaobaoXlifeGetInstanceResponse mMtopTaobaoXlifeGetInstanceResponse = (MtopTaobaoXlifeGetInstanceResponse) baseOutDo;

			if (mMtopTaobaoXlifeGetInstanceResponse != null
					&& mMtopTaobaoXlifeGetInstanceResponse.getData() != null) {
				MtopTaobaoXlifeGetInstanceResponseData data = mMtopTaobaoXlifeGetInstanceResponse.getData();
				if (data.model == null) {
					type = 39312;
				} else {
					result = data.model;
					// The stores are sorted in place by their natural ordering before sending, so
					// the receiver sees them already ordered.
					if (result.stores != null && result.stores.size() > 0) {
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

/*
 * Converts the topics reply into a TopicsResult and posts it as one Handler message before
 * dropping the handler. An error sends 90068 with no object. On success the code is 90067 when the
 * server reports success with topic data, 90069 when it reports success with no data, and 90068
 * otherwise.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.TopicsResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetTopicsResponse;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetTopicsResponseData;

public class GetTopicsBusinessListener extends MTopBusinessListener {

	public GetTopicsBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object info) {
		Message msg = mHandler.obtainMessage(90068);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object info) {
		// Created up front, so every onSuccess message carries a TopicsResult, even for a reply of
		// another class.
		TopicsResult result = new TopicsResult();
		if (baseOutDo != null
				&& baseOutDo instanceof MtopTaobaoTaojieGetTopicsResponse) {
			MtopTaobaoTaojieGetTopicsResponse mMtopTaobaoTaojieGetTopicsResponse = (MtopTaobaoTaojieGetTopicsResponse) baseOutDo;
            if (mMtopTaobaoTaojieGetTopicsResponse.getData() != null) {
				MtopTaobaoTaojieGetTopicsResponseData data = mMtopTaobaoTaojieGetTopicsResponse.getData();
				result.data = data.data;
				result.bindStore = data.bindStore;
				result.showPromotions = data.showPromotions;
				result.success = data.success;
		     } else {
		    	 result.success = false;
		     }
		} 
		int messageType = 90068;
		// The server's success flag is taken as given: success true with null data gives 90069,
		// not 90068.
		if (result.success) {
			if (result.data != null) {
				messageType = 90067;
			} else {
				messageType = 90069;
			}
		} else {
			messageType = 90068;
		}
		Message msg = mHandler.obtainMessage(messageType, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

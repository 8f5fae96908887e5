/*
 * Reduces the store-promotion reply to a StorePromotionResult and posts it to the Handler with one
 * of three codes. Success with at least one coupon or activity gives 91070. Success with both
 * lists null or empty gives 91072. Anything else gives 91071, and that includes onError, which
 * sends no object.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.StorePromotionResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetStorePromotionsResponse;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetStorePromotionsResponseData;

public class GetStorePromotionBusinessListener extends MTopBusinessListener {

	public GetStorePromotionBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object info) {
		Message msg = mHandler.obtainMessage(91071);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object info) {
		// Because the result is created up front, every onSuccess message carries a non-null
		// StorePromotionResult, even on failure.
		StorePromotionResult result = new StorePromotionResult();
		if (baseOutDo != null
				&& baseOutDo instanceof MtopTaobaoTaojieGetStorePromotionsResponse) {
			MtopTaobaoTaojieGetStorePromotionsResponse response2 = (MtopTaobaoTaojieGetStorePromotionsResponse) baseOutDo;
			MtopTaobaoTaojieGetStorePromotionsResponseData data = response2.getData();
			if (data != null) {
				// The success flag comes from the server's data, so a reply that arrives without
				// an error can still be reported as 91071.
				result.success = data.success;
				if (data.data != null) {
					result.coupons = data.data.coupons;
					result.activities = data.data.activities;
				}
			} else {
				result.success = false;
			}
		} else {
			result.success = false;
		}
		int messageType = 91071;
		if (result.success) {
			// For example, success with an empty coupon list and two activities gives 91070;
			// success with both lists empty gives 91072.
			if ((result.coupons != null && result.coupons.size() != 0)
					|| (result.activities != null && result.activities.size() != 0)) {
				messageType = 91070;
			} else {
				messageType = 91072;
			}
		} else {
			messageType = 91071;
		}
		Message msg = mHandler.obtainMessage(messageType, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

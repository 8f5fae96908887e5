/*
 * Turns the get-user-info reply into one Handler message and then releases the handler. 80064 is
 * sent when the response data holds a user. Any error, missing data or missing user gives 80065,
 * and in onSuccess the data object, which may be null, goes along with it.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetUserInfoResponse;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetUserInfoResponseData;

public class GetUserInfoBusinessListener extends MTopBusinessListener {

	public GetUserInfoBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object info) {
		Message msg = mHandler.obtainMessage(80065);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object info) {
		int messageType = 80065;
		MtopTaobaoTaojieGetUserInfoResponseData data = null;
		if (baseOutDo != null
				&& baseOutDo instanceof MtopTaobaoTaojieGetUserInfoResponse) {
			MtopTaobaoTaojieGetUserInfoResponse mMtopTaobaoTaojieUserExtraInfoResponse = (MtopTaobaoTaojieGetUserInfoResponse) baseOutDo;
            if (mMtopTaobaoTaojieUserExtraInfoResponse.getData() != null) {
				data = mMtopTaobaoTaojieUserExtraInfoResponse.getData();
				// success is forced true whenever data exists, so the decision below depends only
				// on data.data and its user.
				data.success = true;
		     } else {
		    	 data = null;
		     }
		}
		if (data != null && data.success) {
			// For example, data present but data.data null gives 80065 with a non-null data
			// object.
			if (data.data != null && data.data.user != null) {
				messageType = 80064;
			} else {
				messageType = 80065;
			}
		} else {
			messageType = 80065;
		}
		Message msg = mHandler.obtainMessage(messageType, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

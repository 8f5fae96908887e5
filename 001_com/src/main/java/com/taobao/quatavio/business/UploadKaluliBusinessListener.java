/*
 * Reports the calorie upload to a Handler as one message carrying an UploadKaluliResult.
 * onSystemError sends nothing once cancelled, sends network failures as 39313 and routes every
 * other failure to onError. onSuccess accepts the server result only when it lists at least one
 * calorie status. mHandler is cleared after each message.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.UploadKaluliResult;
import com.taobao.quatavio.manager.SessionManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class UploadKaluliBusinessListener extends MTopBusinessListener {

	/**
	 * Ids given by the caller. Only onSuccess copies them onto the result, so error results leave
	 * ids null.
	 */
	private int[] ids;

	public UploadKaluliBusinessListener(Handler handler, Context context, int[] ids) {
		super(handler, context);
		this.ids=ids;
	}

	@Override
	public void onSystemError(int code, MtopResponse response, Object obj) {
		UploadKaluliResult result = new UploadKaluliResult();
		if (!isCancel()) {
			// An invalid session is signalled through SessionManager before falling back to the
			// usual 64024 failure.
			if (response.isSessionInvalid()) {
				SessionManager.sendSessionInvalid();
				onError(response, obj);
			} else if (response.isNetworkError()) {
				Message msg = mHandler.obtainMessage(39313);
				msg.obj = result;
				mHandler.sendMessage(msg);
				mHandler = null;
			} else {
				onError(response, obj);
			}
		}
	}

	@Override
	public void onError(MtopResponse response, Object obj) {
		UploadKaluliResult result = new UploadKaluliResult();
		Message msg = mHandler.obtainMessage(64024);
		msg.obj = result;
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo bod, Object obj) {
		UploadKaluliResult result = null;
		if (bod != null && bod instanceof MtopTaobaoTaojieUploadCalorieData4CityResponse) {
			MtopTaobaoTaojieUploadCalorieData4CityResponse r = (MtopTaobaoTaojieUploadCalorieData4CityResponse) bod;
			if (null != r.getData())
				result = r.getData();
			else {
				result = new UploadKaluliResult();
				result.success = false;
			}

		} else {
			result = new UploadKaluliResult();
			result.success = false;
		}

		// A missing or empty calorieStatuses list marks the result failed even if the server said
		// success; for example, success true with zero entries is sent as 64024.
		if (result.calorieStatuses==null||result.calorieStatuses.size()==0){
			result.success=false;
		}
		result.ids=ids;
		int resultCode = (result.success) ? 64023 : 64024;
		Message msg = mHandler.obtainMessage(resultCode, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

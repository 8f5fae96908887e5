/*
 * Turns the start-calorie response into a single Handler message. onSuccess unwraps the
 * StartCalorieResult from a MtopTaobaoTaojieStartCalorie4CityResponse, and onError sends a bare
 * failure code. Both drop mHandler after sending.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.StartCalorieResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class StartCalorieBusinessListener extends MTopBusinessListener{

	public StartCalorieBusinessListener(Handler handler, Context activityContext) {
		super(handler, activityContext);
	}

	@Override
	public void onError(MtopResponse response, Object obj) {
		Message msg = mHandler.obtainMessage(63024);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo bod, Object obj) {
		StartCalorieResult result = result = new StartCalorieResult();
		// Any other response type, or a response with no data, keeps the fresh result with success
		// set to false.
		if (bod != null && bod instanceof MtopTaobaoTaojieStartCalorie4CityResponse) {
			MtopTaobaoTaojieStartCalorie4CityResponse r = (MtopTaobaoTaojieStartCalorie4CityResponse) bod;
			if (r.getData() != null)
				result = r.getData();
			else
				result.success = false;

		} else {
			result.success = false;
		}
		// A successful result is sent as 63023 with the result object, and a failed one as 63024,
		// the same code onError sends.
		int resultCode = (result == null) ? 39312
				: ((result.success) ? 63023
						: 63024);
		Message msg = mHandler.obtainMessage(resultCode, result);
        mHandler.sendMessage(msg);
		mHandler = null;
	}
}

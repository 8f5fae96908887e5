/*
 * Turns a city activity reply into one Handler message. onError posts the failure code with no
 * payload. onSuccess unwraps the typed response into a GetGaloreActivityResult and posts it with a
 * code chosen by its success flag. The handler is cleared afterwards, so each listener serves a
 * single request.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.GetGaloreActivityResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetCaloreActivityBusinessListener extends MTopBusinessListener{

	public GetCaloreActivityBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onError(MtopResponse mtopResponse,Object reserved) {
		// 66024: activity query failed
		Message m = mHandler.obtainMessage(66024);
		mHandler.sendMessage(m);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse mtopResponse,BaseOutDo data,Object reserved) {
		GetGaloreActivityResult resultData = new GetGaloreActivityResult();
		// If there is no body, or the body has another type, the fresh result is marked
		// unsuccessful, so the message still carries a non-null object.
		if(data!=null && data instanceof MtopTaobaoTaojieGetCalorieActivity4CityResponse){
			MtopTaobaoTaojieGetCalorieActivity4CityResponse myData = (MtopTaobaoTaojieGetCalorieActivity4CityResponse)data;
			if(myData.getData()!=null){
				// The success flag set by the server is kept as is and chooses between the two
				// codes below.
				resultData = myData.getData();
			}else{
				resultData.success = false;
			}
		}else{
			resultData.success = false;
		}
		// 66023: activity query succeeded, 66024: activity query failed
		int action = (resultData.success) ? 66023 : 66024;
		Message m = mHandler.obtainMessage(action, resultData);
		mHandler.sendMessage(m);
		mHandler = null;
	}

}

/*
 * Turns a historical data reply into one Handler message with three possible codes. onSuccess
 * wraps the response body in a GetKaluliLogResult, and an empty history list is kept apart from a
 * failed call. onError posts the failure code with no payload. Both paths clear the handler, so a
 * listener answers only once.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.GetKaluliLogResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryKaluliLogBusinessListener extends MTopBusinessListener{

	public QueryKaluliLogBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onSuccess(MtopResponse mtopResponse,BaseOutDo data,Object reserved) {
		// The wrapper's data field is set only when a body arrives, and success is true exactly
		// then.
		GetKaluliLogResult resultData = new GetKaluliLogResult();
		if(data!=null && data instanceof MtopTaobaoTaojieGetHistoricalData4CityResponse){
			MtopTaobaoTaojieGetHistoricalData4CityResponse myData = (MtopTaobaoTaojieGetHistoricalData4CityResponse)data;
			if(myData.getData()!=null){
				resultData.data = myData.getData();
				resultData.success = true;
			}else{
				resultData.success = false;
			}
		}else{
			resultData.success = false;
		}
		// 61022: history found, 61024: no history, 61023: query failed
		int action = (resultData.success) ? ((resultData.data.history!=null && resultData.data.history.size()>0) ? 61022 : 61024) : 61023;
		Message m = mHandler.obtainMessage(action, resultData);
		mHandler.sendMessage(m);
		mHandler = null;
	}

	@Override
	public void onError(MtopResponse mtopResponse,Object reserved) {
		// 61023: query failed
		Message m = mHandler.obtainMessage(61023);
		mHandler.sendMessage(m);
		mHandler = null;
	}

}

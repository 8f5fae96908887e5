/*
 * Turns an exchange reply into one Handler message. onError posts the failure code with no
 * payload. onSuccess unwraps the typed response and posts a success or failure code that carries
 * an ExchangeIngotsResult. Either callback clears the handler, so one listener instance delivers
 * at most one message.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.ExchangeIngotsResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ExchangeIngotsBusinessListener extends MTopBusinessListener{

	
	public ExchangeIngotsBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse mtopResponse,Object reserved) {
		// 65024: exchange failed
		Message m = mHandler.obtainMessage(65024);
		mHandler.sendMessage(m);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse mtopResponse,BaseOutDo data,Object reserved) {
		ExchangeIngotsResult resultData = new ExchangeIngotsResult();
		// A missing body, or a body of another type, still yields a fresh result marked
		// unsuccessful, so the receiver gets a non-null payload on this path.
		if(data!=null && data instanceof MtopTaobaoTaojieExchangeIngots4CityWith2MoreParamsResponse){
			MtopTaobaoTaojieExchangeIngots4CityWith2MoreParamsResponse myData = (MtopTaobaoTaojieExchangeIngots4CityWith2MoreParamsResponse)data;
			if(myData.getData()!=null){
				// The server's own success flag decides the message code here; it is not forced to
				// true.
				resultData = myData.getData();
			}else{
				resultData.success = false;
			}
		}else{
			resultData.success = false;
		}
		// 65023: exchange succeeded, 65024: exchange failed
		int action = (resultData.success) ? 65023 : 65024;
		Message m = mHandler.obtainMessage(action, resultData);
		mHandler.sendMessage(m);
		mHandler = null;
	}
}

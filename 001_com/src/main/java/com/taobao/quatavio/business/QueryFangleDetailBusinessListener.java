/*
 * Turns the detail call's outcome into one Handler message. Errors post code 80092 with no object;
 * on success the payload is checked and mapped to one of four codes, and the payload rides along
 * as the message object. Both paths drop the handler reference after sending.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryFangleDetailBusinessListener extends MTopBusinessListener {

	public QueryFangleDetailBusinessListener(Handler handler,Context ct){
		super(handler,ct);
	}
	
	@Override
	public void onError(MtopResponse response, Object msg) {
		Message message = mHandler.obtainMessage(80092);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object msg) {
		
		// Starts from an empty payload so a missing or wrongly typed response still yields an
		// object; its success is false and errCode null, so it ends up as 80092.
		MtopTaoboaTaojieGetFreshThingDetailV3ResponseData resultObject = new MtopTaoboaTaojieGetFreshThingDetailV3ResponseData();
		if(data != null && data instanceof MtopTaoboaTaojieGetFreshThingDetailV3Response){
			MtopTaoboaTaojieGetFreshThingDetailV3Response response2 = (MtopTaoboaTaojieGetFreshThingDetailV3Response)data;
			if(response2.getData() != null){
				resultObject = response2.getData();
			}
		}
		
		int nResult = 0;
		if(null != resultObject){
			// Example: success true with freshThing null gives 80091; success false with errCode
			// "512" gives 80093; any other errCode gives 80092.
			if(resultObject.success){
				if(resultObject.freshThing!= null)
					nResult = 80090;
				else
					nResult = 80091;
			}else if(resultObject.errCode!= null){
				
				if(resultObject.errCode.equals("512")){
					nResult = 80093;
				}else
				nResult = 80092;
			}else{
				nResult = 80092;
			}
		}else{
			nResult = 80092;
		}
		Message message = mHandler.obtainMessage(nResult ,resultObject);
		mHandler.sendMessage(message);
		mHandler = null;
	}

}

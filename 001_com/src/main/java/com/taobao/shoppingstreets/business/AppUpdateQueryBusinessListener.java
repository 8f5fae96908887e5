/*
 * Turns the update query's outcome into Handler messages. An error posts 11061 with no payload. A
 * success runs the reply through an UpdateResult and posts 11060 with the parsed UpdateResultInfo
 * when that result reports success, and 11061 otherwise.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.UpdateResultInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;

public class AppUpdateQueryBusinessListener extends MTopBusinessListener {

	public AppUpdateQueryBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}
	@Override
	public void onError(MtopResponse response, Object mtopContext) {
		Message msg = mHandler.obtainMessage(11061);		
		mHandler.sendMessage(msg);	
		// Drops the handler reference once the error has been posted.
		mHandler = null;
	}
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,Object mtopContext) {

		UpdateResultInfo.UpdateResult eventUpdateResult = new UpdateResultInfo.UpdateResult();
		
		if(baseOutDo!=null && baseOutDo instanceof MtopAtlasGetBaseUpdateListResponse){
			
			MtopAtlasGetBaseUpdateListResponse realRes = (MtopAtlasGetBaseUpdateListResponse)baseOutDo;
			
			if(realRes.getData()!=null){
				// Parses the raw data JSON from the MtopResponse rather than the typed data
				// object, which is only checked for null.
				eventUpdateResult.parseData(response.getDataJsonObject());
			}
			else {
				// With no typed data, only the server's return message is kept as the prompt.
				eventUpdateResult.setPrompt(response.getRetMsg());
			}
		}
		
		// If the body was missing or of another type, eventUpdateResult is untouched, and its
		// mUpdateResultInfo is sent as it stands.
		int msgCode = eventUpdateResult.isSuccess() ? 11060 : 11061;		
		Message msg = mHandler.obtainMessage(msgCode,eventUpdateResult.mUpdateResultInfo);
		
		mHandler.sendMessage(msg);
	}
}

/*
 * Posts one of three codes for the instance usability check. 90103 carries the InstanceCanUseInfo
 * model when the response holds one; 90105 carries a null payload when the reply lacks the
 * response type, its data or its model; onError posts 90104. As in the other listeners, mHandler
 * is cleared after the single message.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.InstanceCanUseInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class InstanceCanUseBusinessListener extends MTopBusinessListener {

	public InstanceCanUseBusinessListener(Handler msgHandler, Context context) {
		super(msgHandler, context);
	}

	@Override
	public void onError(MtopResponse response, Object handler) {
		Message msg = mHandler.obtainMessage(90104);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object handler) {
		int msgId = 90105;
		InstanceCanUseInfo infoObj = null;
		if(data != null && data instanceof MtopTaobaoXlifeInstanceCanUseResponse){
		    MtopTaobaoXlifeInstanceCanUseResponse getInstanceResponse = (MtopTaobaoXlifeInstanceCanUseResponse)data;
			if(null != getInstanceResponse.getData() && null != getInstanceResponse.getData().model){
			    MtopTaobaoXlifeInstanceCanUseResponseData responseData = getInstanceResponse.getData();
				infoObj = responseData.model;
				msgId = 90103;
			}
		}
		
		Message msg = mHandler.obtainMessage(msgId, infoObj);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}

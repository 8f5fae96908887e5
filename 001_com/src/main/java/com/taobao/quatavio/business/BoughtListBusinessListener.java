/*
 * Reports the bought-list query through one Handler message. It sends 80117 with the page data
 * when data arrives and 80119 otherwise.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BoughtListBusinessListener extends MTopBusinessListener {

	public BoughtListBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

	public void onError(MtopResponse response, Object requestContext) {
        String msgError = new String();
        int resultMsg;
        if (response.getRetMsg() != null)
        {
            msgError = response.getRetMsg();
        }
        // Same code as the no-data success case, but here the object is the error String, while
        // there it is null; receivers must check the object before using it.
        resultMsg = 80119;
        Message msg = mHandler.obtainMessage(resultMsg, msgError);
        mHandler.sendMessage(msg);
        // The handler is released after this one message, so each listener serves a single
        // request.
        mHandler = null;
	}
	
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		MtopTaobaoXlifeOnsiteBoughtListResponseData model = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeOnsiteBoughtListResponse) {
			MtopTaobaoXlifeOnsiteBoughtListResponse listResponse = (MtopTaobaoXlifeOnsiteBoughtListResponse)baseOutDo;
			if (listResponse.getData()!= null) {
				model = listResponse.getData();
				model.success = true;
			}
		}
		int resultMsg;
		if(model!=null&& model.success){
			resultMsg = 80117;
			
		}else{
			resultMsg = 80119;
		}
		android.os.Message msg = mHandler.obtainMessage(resultMsg, model);
		mHandler.sendMessage(msg);
        mHandler = null;
	}
}

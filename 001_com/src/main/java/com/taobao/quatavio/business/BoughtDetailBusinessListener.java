/*
 * Turns the detail query's callback into one Handler message. A failure sends 80202 with the error
 * text; a success callback sends 80200 or 80201 with the response data.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BoughtDetailBusinessListener extends MTopBusinessListener {

	public BoughtDetailBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

	public void onError(MtopResponse response, Object requestContext) {
        // Starts as an empty String, so the message always carries a non-null String even when the
        // response has no message.
        String msgError = new String();
        int resultMsg;
        if (response.getRetMsg() != null)
        {
            msgError = response.getRetMsg();
        }
        resultMsg = 80202;
        Message msg = mHandler.obtainMessage(resultMsg, msgError);
        mHandler.sendMessage(msg);
        // Dropping the handler makes the listener single use; a later callback on the same
        // instance would have no handler to send to.
        mHandler = null;
	}
	
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		MtopTaobaoXlifeOnsiteBoughtDetailResponseData model = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeOnsiteBoughtDetailResponse) {
			MtopTaobaoXlifeOnsiteBoughtDetailResponse detailResponse = (MtopTaobaoXlifeOnsiteBoughtDetailResponse)baseOutDo;
			if (detailResponse.getData()!= null) {
				model = detailResponse.getData();
				model.success = true;
			}
		}
		int resultMsg;
		// 80200 needs both the data and its inner model. Data without an inner model still goes
		// out as 80201, so a receiver can get a non-null object with that code.
		if(model!=null && model.getModel() != null &&model.success){
			resultMsg = 80200;
			
		}else{
			resultMsg = 80201;
		}
		android.os.Message msg = mHandler.obtainMessage(resultMsg, model);
		mHandler.sendMessage(msg);
        mHandler = null;
	}
}

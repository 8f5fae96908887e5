/*
 * Reports the order query result to the handler with one message per callback, then clears the
 * handler. It sends 80096 on error with the server message, 80097 when a model came back, and
 * 80098 otherwise.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryLastWait4ConfirmOrderBusinessListener extends MTopBusinessListener{
	public QueryLastWait4ConfirmOrderBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse mtopResponse, Object reserved) {
		// Falls back to an empty string, so the message object is never null even when the
		// response has no retMsg.
		String msg = new String();
		if(mtopResponse.getRetMsg()!=null)msg = mtopResponse.getRetMsg();
		Message message = mHandler.obtainMessage(80096,msg );
		mHandler.sendMessage(message);
		this.mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse mtopResponse,
			BaseOutDo baseOutDo, Object reserved) {

		MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData returnData = null;
		
		MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponse objResult = null;
        if((baseOutDo != null) && (baseOutDo instanceof MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponse)){
            objResult = (MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponse) baseOutDo;
            if(objResult.getData() != null) {
                returnData = objResult.getData();
                // success is set true whenever data arrives, so in the check below the outcome
                // depends on whether getModel returns non-null.
                returnData.success = true;
            }
            else {
                returnData = null;
            }
        }
        else{
            returnData = null;
        }
        
        int requestFlag = 0;
        
        if((returnData==null)){
        	requestFlag = 80098;
        }else{
        	// Data with a null model gives 80098 and still sends that data; no data at all gives
        	// 80098 with a null object.
        	if(returnData.getModel()!=null && returnData.success){
        		requestFlag = 80097;
        	}else{
        		requestFlag = 80098;
        	}
        }
        
        Message message = mHandler.obtainMessage(requestFlag,returnData);
        mHandler.sendMessage(message);
        mHandler = null;
	}
}

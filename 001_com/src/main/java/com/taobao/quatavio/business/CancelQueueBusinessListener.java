/*
 * Maps the cancel-queue callback to one Handler message. It sends 11014 when cancelled, 11015 on
 * failure, and 39312 when a success callback brings no data.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CancelQueueBusinessListener extends MTopBusinessListener {

	public CancelQueueBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

	public void onError(MtopResponse response, Object requestContext) {
        // Unlike the success path, this message carries no object, so receivers of 11015 cannot
        // rely on msg.obj.
        android.os.Message msg = mHandler.obtainMessage(11015);
        mHandler.sendMessage(msg);
        mHandler = null;
	}
	
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		MtopTaobaoTaojieQueueCancelQueueResponseData data = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieQueueCancelQueueResponse) {
			MtopTaobaoTaojieQueueCancelQueueResponse cancelResponse = (MtopTaobaoTaojieQueueCancelQueueResponse)baseOutDo;
			if (cancelResponse.getData()!= null) {
				data = cancelResponse.getData();
				data.success = true;
			}
		}
		
		int resultMsg;
		// A missing data object gets its own code, 39312, with a null object attached.
		if(data!=null){
			if(data.success){
				resultMsg = 11014;
			}else{
				resultMsg = 11015;
			}
		}else{
			resultMsg = 39312;
		}
		Message msg = mHandler.obtainMessage(resultMsg,data);
		mHandler.sendMessage(msg);
        mHandler = null;
	}
}

/*
 * Converts the cancel-rights callback into one Handler message. Its code depends on how much of
 * the reply is present.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CancelRightsOrderBusinessListener extends MTopBusinessListener {

	public CancelRightsOrderBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

	public void onError(MtopResponse response, Object arg1) {
        String msgError = new String();
        int resultMsg;
        if (response.getRetMsg() != null)
        {
            msgError = response.getRetMsg();
        }
        // Errors carry the server's message text, or an empty String when there is none.
        resultMsg = 80228;
        Message msg = mHandler.obtainMessage(resultMsg, msgError);
        mHandler.sendMessage(msg);
        mHandler = null;
	}

	public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
		MtopTaobaoXlifeCancelRightsOrderResponseData model = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCancelRightsOrderResponse) {
			MtopTaobaoXlifeCancelRightsOrderResponse response = (MtopTaobaoXlifeCancelRightsOrderResponse)baseOutDo;
			if (response.getData()!= null) {
				model = response.getData();
				model.success = true;
			}
		}
		int resultMsg;
		if(model!=null){
			// 80226 needs three things: the data, an inner model, and that inner model's own
			// success flag. For example, data whose inner model reports false gives 80227 with the
			// data attached.
			if (model.success && model.getModel() != null && model.getModel().success) {
				resultMsg = 80226;
			}else{
				resultMsg = 80227;
			}
		}else{
			// When there is no data at all, the message uses a separate code, 39312, and carries a
			// null object.
			resultMsg = 39312;
			
		}
		android.os.Message msg = mHandler.obtainMessage(resultMsg, model);
		mHandler.sendMessage(msg);
        mHandler = null;
	}
}

/*
 * Reports payment confirmation through one Handler message. It sends 80099 with an
 * MtopResponseInfo on error, or 800101 or 800100 with the response data on success.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.quatavio.business.datatype.MtopResponseInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ConfirmPayBusinessListener extends MTopBusinessListener {

	public ConfirmPayBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

	public void onError(MtopResponse response, Object arg1) {
        int resultMsg;
        // Only a non-empty retMsg and retCode are copied; TextUtils.isEmpty treats null and ""
        // alike. Either one may therefore stay unset in the info object.
        MtopResponseInfo responseInfo = new MtopResponseInfo();
        if (!TextUtils.isEmpty(response.getRetMsg()))
        {
        	responseInfo.setRetMsg(response.getRetMsg());
        }
        if (!TextUtils.isEmpty(response.getRetCode()))
        {
        	responseInfo.setRetCode(response.getRetCode());
        }
        resultMsg = 80099;
        Message msg = mHandler.obtainMessage(resultMsg, responseInfo);
        mHandler.sendMessage(msg);
        // Clearing the handler allows one message per listener; a second callback would find no
        // handler.
        mHandler = null;
	}

	public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
		MtopTaobaoXlifeConfirmPayResponseData model = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeConfirmPayResponse ) {
			MtopTaobaoXlifeConfirmPayResponse response = (MtopTaobaoXlifeConfirmPayResponse)baseOutDo;
			if (response.getData()!= null ) {
				model = response.getData();
				model.success = true;
			}
		}
		int resultMsg;
		// 800101 needs both the data and its inner model. Data that lacks an inner model is still
		// sent, with code 800100.
		if(model!=null && model.getModel() != null &&model.success){

			resultMsg = 800101;
		}else{
			resultMsg = 800100;
		}
		android.os.Message msg = mHandler.obtainMessage(resultMsg, model);
		mHandler.sendMessage(msg);
        mHandler = null;
	}
}

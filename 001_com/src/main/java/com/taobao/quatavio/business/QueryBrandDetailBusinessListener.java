/*
 * Posts a brand main page reply to the caller's handler as one message and then clears the handler
 * reference. Errors post a bare 61034; successes post a BrandDetailResult under 61033 or 61034.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.BrandDetailResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryBrandDetailBusinessListener  extends MTopBusinessListener {
	public QueryBrandDetailBusinessListener(Handler h, Context c) {
		super(h, c);
	}
	
	@Override
    public void onError(MtopResponse response, Object businessObj) {
		Message msg =  mHandler.obtainMessage(61034);
	    mHandler.sendMessage(msg);
	    mHandler = null;
	}
	
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object businessObj) {
		// Starting from an empty result means a reply of another type still sends a non-null
		// object; a matching reply with no data marks that empty result unsuccessful.
		BrandDetailResult data = new BrandDetailResult();
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieGetBrandMainPageResponse) {
			MtopTaobaoTaojieGetBrandMainPageResponse rawData = (MtopTaobaoTaojieGetBrandMainPageResponse) baseOutDo;
			if (rawData.getData() != null) {
				data =  rawData.getData();
			} else {
				data.success = false;
			} 
		} 
		int msgResultCode  = 61033;
		// 61033 needs both the result's success flag and a non-null inner data field; anything
		// else is 61034.
		if (data != null && data.success && data.data != null) {
			msgResultCode = 61033;
		} else {
			msgResultCode = 61034;
		} 
		Message msg =  mHandler.obtainMessage(msgResultCode,data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}  
}

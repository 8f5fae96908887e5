/*
 * Maps the place page lookup outcome to a Handler message and sends the MallDetailResult with it:
 * 61040 with data, 61042 when success has no data, 61041 on failure or error. The handler
 * reference is cleared after each send.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.MallDetailResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryShopDetailBusinessListener extends MTopBusinessListener {
	
	
	public QueryShopDetailBusinessListener(Handler handler,Context ct){
		super(handler,ct);
	}
	
	@Override
	public void onError(MtopResponse response, Object msg) {
		Message message = mHandler.obtainMessage(61041);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object msg) {
		MallDetailResult resultObject = new MallDetailResult();
		if(data != null && data instanceof MtopTaobaoTaojieGetPoiPageInfoResponse){
			MtopTaobaoTaojieGetPoiPageInfoResponse getMallListResponse = (MtopTaobaoTaojieGetPoiPageInfoResponse)data;
			if(getMallListResponse.getData() != null){
				resultObject = getMallListResponse.getData();
			}else{
				// A typed response without data is forced to failure, so it reports 61041.
				resultObject.success = false;
			}
		}
		
		int nResult = 0;
		if(null != resultObject){
			// Only success and data decide the code; no error code is inspected here, unlike the
			// feed and fresh-thing listeners.
			if(resultObject.success){
				if(null != resultObject.data)
					nResult = 61040;
				else
					nResult = 61042;
			}else{
				nResult = 61041;
			}
		}else{
			nResult = 61041;
		}

		Message message = mHandler.obtainMessage(nResult, resultObject);
		mHandler.sendMessage(message);
		mHandler = null;
	}

}

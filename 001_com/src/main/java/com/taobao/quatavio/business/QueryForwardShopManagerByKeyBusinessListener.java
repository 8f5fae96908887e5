/*
 * Maps the keyword lookup outcome to a Handler message; errors send 80103 without data, success
 * sends 80102 or 80103 with the response data, and the handler reference is cleared after sending.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryForwardShopManagerByKeyBusinessListener extends MTopBusinessListener {

	public QueryForwardShopManagerByKeyBusinessListener(Handler handler,Context ct){
		super(handler,ct);
	}
	
	@Override
	public void onError(MtopResponse response, Object msg) {
		Message message = mHandler.obtainMessage(80103);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object msg) {
		
		MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData resultObject = new MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData();
		if(data != null && data instanceof MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponse){
			MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponse response2 = (MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponse)data;
			if(response2.getData() != null){
				resultObject = response2.getData();
			}
		}
		
		int nResult = 0;
		if(null != resultObject){
			if(resultObject.success){
				// Unlike the non-keyword listener, a null or empty list gets the same 80103 as a
				// failure, so no matches and failure share a code; the attached object's success
				// flag still separates them.
				if(resultObject.data!= null && resultObject.data.size()>0)
					nResult = 80102;
				else
					nResult= 80103;
			}else
				nResult= 80103;
		}else{
			nResult= 80103;
		}
		Message message = mHandler.obtainMessage(nResult ,resultObject);
		mHandler.sendMessage(message);
		mHandler = null;
	}

}

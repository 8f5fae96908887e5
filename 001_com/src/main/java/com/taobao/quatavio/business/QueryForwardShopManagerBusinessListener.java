/*
 * Maps the store-and-manager lookup outcome to a Handler message: errors send 80103, and success
 * sends 80102, 80104 or 80103 together with the response data, then drops the handler reference.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryForwardShopManagerBusinessListener extends MTopBusinessListener {

	public QueryForwardShopManagerBusinessListener(Handler handler,Context ct){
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
		
		MtopTaobaoTaojieQryAtStoreAndManagerResponseData resultObject = new MtopTaobaoTaojieQryAtStoreAndManagerResponseData();
		if(data != null && data instanceof MtopTaobaoTaojieQryAtStoreAndManagerResponse){
			MtopTaobaoTaojieQryAtStoreAndManagerResponse response2 = (MtopTaobaoTaojieQryAtStoreAndManagerResponse)data;
			if(response2.getData() != null){
				resultObject = response2.getData();
			}
		}
		
		int nResult = 0;
		if(null != resultObject){
			// Both success and a non-null list are needed before size is read; a null list falls
			// to 80103 rather than throwing.
			if(resultObject.success && resultObject.data!= null){
				// Example: a successful reply with an empty list gives 80104, one with two entries
				// gives 80102.
				if(resultObject.data.size()>0)
					nResult = 80102;
				else
					nResult= 80104;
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

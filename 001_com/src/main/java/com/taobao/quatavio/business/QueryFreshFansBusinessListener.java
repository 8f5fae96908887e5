/*
 * Maps the who-liked-this-feed result to a Handler message: 80268 when the list has entries,
 * otherwise 80269, which errors also use.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryFreshFansBusinessListener extends MTopBusinessListener {

	public QueryFreshFansBusinessListener(Handler handler,Context ct){
		super(handler,ct);
	}
	
	@Override
	public void onError(MtopResponse response, Object msg) {
		Message message = mHandler.obtainMessage(80269);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object msg) {
		
		MtopTaobaoTaojieQryWhoLikeThisFeedResponseData resultObject = new MtopTaobaoTaojieQryWhoLikeThisFeedResponseData();
		if(data != null && data instanceof MtopTaobaoTaojieQryWhoLikeThisFeedResponse){
			MtopTaobaoTaojieQryWhoLikeThisFeedResponse response2 = (MtopTaobaoTaojieQryWhoLikeThisFeedResponse)data;
			if(response2.getData() != null){
				resultObject = response2.getData();
			}
		}
		
		int nResult = 0;
		if(null != resultObject){
			if(resultObject.success){
				// An empty page is reported with the same 80269 as a failure; for example success
				// with zero entries still gives 80269, but the result object is attached so its
				// success flag can be read.
				if(resultObject.data!= null && resultObject.data.size()>0)
					nResult = 80268;
				else
					nResult= 80269;
			}else
				nResult= 80269;
		}else{
			nResult= 80269;
		}
		Message message = mHandler.obtainMessage(nResult ,resultObject);
		// The handler reference is kept after sending here, whereas onError clears it.
		mHandler.sendMessage(message);
	}

}

/*
 * Turns the feed detail call's outcome into one Handler message: errors post 80035 with no object,
 * and success maps the FeedDetailResult to a code and sends the result with it. The handler
 * reference is cleared after either message.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.FeedDetailResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryFeedDetailBusinessListener extends MTopBusinessListener {
	
	
	public QueryFeedDetailBusinessListener(Handler handler,Context ct) {
		super(handler,ct);

	}

	@Override
	public void onError(MtopResponse response, Object msg) {
		Message message = mHandler.obtainMessage(80035);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object msg) {
		FeedDetailResult resultObject = new FeedDetailResult();
		if(data != null && data instanceof MtopTaobaoTaojieGetFeedDetailResponse){
			MtopTaobaoTaojieGetFeedDetailResponse response2 = (MtopTaobaoTaojieGetFeedDetailResponse)data;
			if(response2.getData() != null){
				resultObject = response2.getData();
			}else{
				// A typed response with no data is marked failed explicitly so it falls to the
				// error branches below.
				resultObject.success = false;
			}
		}
		
		int nResult = 0;
		if(null != resultObject){
			if(resultObject.success){
				if(null != resultObject.feed)
					nResult = 80034;
				else
					nResult = 80036;
			}else if(resultObject.errorCode != null){
				if(resultObject.errorCode .equals("FeedNotNormal")){
					nResult = 80037;
				}else
				nResult = 80035;
			}else{
				nResult = 80035;
			}
		}else{
			nResult = 80035;
		}

		Message message = mHandler.obtainMessage(nResult, resultObject);
		mHandler.sendMessage(message);
		mHandler = null;
	}

}

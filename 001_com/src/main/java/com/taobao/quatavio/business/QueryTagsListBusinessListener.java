/*
 * Maps the tag search result to a Handler message, sending the TagsListResult as its object: 80069
 * for a non-empty list, 80071 for an empty one, 80070 for failure, a null list or an error. The
 * handler reference is released after one send.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.TagsListResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryTagsListBusinessListener extends MTopBusinessListener {

	public QueryTagsListBusinessListener(Handler handler,Context ct) {
		super(handler,ct);

	}

	@Override
	public void onError(MtopResponse response, Object msg) {
		Message message = mHandler.obtainMessage(80070);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object msg) {
		TagsListResult resultObject = new TagsListResult();
		if(data != null && data instanceof MtopTaobaoTaojieSearchTag4NewFeedResponse){
			MtopTaobaoTaojieSearchTag4NewFeedResponse response2 = (MtopTaobaoTaojieSearchTag4NewFeedResponse)data;
			if(response2.getData() != null){
				resultObject = response2.getData();
			}else{
				// A matching response with no data is marked failed so it yields 80070.
				resultObject.success = false;
			}
		}
		
		int nResult = 0;
		if(null != resultObject){
			// Example: success with an empty list gives 80071, while success with a null list
			// gives 80070.
			if(resultObject.success && resultObject.data!= null){
				if(resultObject.data.size()>0)
					nResult = 80069;
				else
					nResult = 80071;
			}else{
				nResult = 80070;
			}
		}else{
			nResult = 80070;
		}

		Message message = mHandler.obtainMessage(nResult, resultObject);
		mHandler.sendMessage(message);
		mHandler = null;
	}

}

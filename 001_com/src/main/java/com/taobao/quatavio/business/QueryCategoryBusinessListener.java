/*
 * Maps the POI category reply to one handler message that carries the payload. The code is 61037
 * when the category or hot search store list is non-empty, and 61039 when both are empty. It is
 * 61038 when the payload is missing or the call failed.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryCategoryBusinessListener extends MTopBusinessListener{

	public QueryCategoryBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object obj) {
		Message msg = mHandler.obtainMessage(61038);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo object, Object obj) {
		MtopTaobaoTaojieQryPoiCategoriesResponseData data = null;
		if(object != null && object instanceof MtopTaobaoTaojieQryPoiCategoriesResponse){
			MtopTaobaoTaojieQryPoiCategoriesResponse mtopResponse = (MtopTaobaoTaojieQryPoiCategoriesResponse) object;
			if(mtopResponse.getData() != null){
				data = mtopResponse.getData();
				data.success = true;
			}
		}
		int what;
		if(data != null && data.success){
			// Both lists are read without null checks, so a payload that is present must set both
			// of them.
			if(data.category.size() > 0 || data.hotSearchStore.size() > 0)
				what = 61037;
			else
				what = 61039;
		}else{
			what = 61038;
		}
		Message msg = mHandler.obtainMessage(what,data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}

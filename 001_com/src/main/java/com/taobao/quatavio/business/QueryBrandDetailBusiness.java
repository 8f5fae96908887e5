/*
 * Requests a brand main page for a user with a given feed size, using the single-argument
 * MTopBusiness constructor with a QueryBrandDetailBusinessListener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.datatype.BrandDetailParam;

public class QueryBrandDetailBusiness extends MTopBusiness {
	public QueryBrandDetailBusiness(Handler h,Context c){
		super(new QueryBrandDetailBusinessListener(h,c));
	}
	
	public void query(BrandDetailParam param){
		MtopTaobaoTaojieGetBrandMainPageRequest  mtopRequest = new MtopTaobaoTaojieGetBrandMainPageRequest();
		mtopRequest.userId = param.userId;
		mtopRequest.feedSize = param.feedSize;
		// Only one identifier is sent: a positive outId wins, otherwise tagId is used, e.g. outId
		// 0 with tagId 5 sends tagId 5.
		if(param.outId > 0)
			mtopRequest.outId = param.outId;
		else 
			mtopRequest.tagId = param.tagId;
		
		startRequest(mtopRequest, MtopTaobaoTaojieGetBrandMainPageResponse.class);
	}
}

/*
 * Builds the POI category query from a NewSearchTipParam and sends it through mtop;
 * QueryCategoryBusinessListener handles the reply.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.taobao.quatavio.business.datatype.NewSearchTipParam;

public class QueryCategoryBusiness extends MTopBusiness{

	public QueryCategoryBusiness(Handler handler, Context context) {
		super(new QueryCategoryBusinessListener(handler,context));
	}

	public void query(NewSearchTipParam param){
		MtopTaobaoTaojieQryPoiCategoriesRequest req = new MtopTaobaoTaojieQryPoiCategoriesRequest();
		// param must not be null. mallId is copied only when it is positive, and userId only when
		// it parses as a long. For example, a userId of "abc" has its exception printed and is
		// left at the request's default.
		if(param.mallId > 0)
			req.mallId = param.mallId;
		if(!TextUtils.isEmpty(param.userId)){
			try {
				req.userId = Long.parseLong(param.userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		req.cityCodeOrName = param.cityCodeOrName;
		startRequest(req, MtopTaobaoTaojieQryPoiCategoriesResponse.class);
	}
}

/*
 * Requests the detail of one privilege by id, and the results are delivered to the Handler by the
 * listener built in the constructor.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopPrivilegeDetailRequest;
import com.taobao.quatavio.business.mtop.MtopPrivilegeDetailResponse;
import com.taobao.quatavio.business.MTopBusiness;

public class QueryPrivilegeDetailBusiness extends MTopBusiness{
	public QueryPrivilegeDetailBusiness(Handler handler, Context ctx) {
		super(false, true, new QueryPrivilegeDetailBusinessListener(handler, ctx));
	}
	
	public void query(long id) {
		MtopPrivilegeDetailRequest req = new MtopPrivilegeDetailRequest();
		req.id = id;
		// This only starts the request; the outcome arrives later through
		// QueryPrivilegeDetailBusinessListener.
		startRequest(req, MtopPrivilegeDetailResponse.class);
		
		return ;
	}
}

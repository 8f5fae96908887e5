/*
 * Records how long a resource was viewed. It passes no listener, so no result is sent to any
 * Handler.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.UserLoginInfo;

import mtopsdk.mtop.domain.BaseOutDo;

public class BrowseRecordBusiness extends MTopBusiness {
	public BrowseRecordBusiness() {
		super(true, false, null);
	}
	
	public void browseRecord( String resourceId, long browseDuration) {
		BrowseRecordRequest request = new BrowseRecordRequest();
		request.setResourceId(resourceId);
		request.setBrowseDuration(browseDuration);
		// The user id is attached only for a logged-in user; otherwise the request keeps its null
		// user id.
		if(UserLoginInfo.getInstance().isLogin()){
			request.setUserId(UserLoginInfo.getInstance().getUserId());
		}
		startRequest(request, BaseOutDo.class);
	}
	
}

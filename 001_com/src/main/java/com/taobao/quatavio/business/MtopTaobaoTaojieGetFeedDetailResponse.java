/*
 * Response wrapper whose getData returns the FeedDetailResult stored in data. setData swaps it,
 * and if nothing was set the value stays null.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.FeedDetailResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetFeedDetailResponse extends BaseOutDo{

	public FeedDetailResult data;

	@Override
	public FeedDetailResult getData() {
		return data;
	}

	public void setData(FeedDetailResult data) {
		this.data = data;
	}
	
		
}
